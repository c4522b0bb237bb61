/*
 * Registers one creative mode tab under the id main, with a translated name, an icon made from a
 * fresh enchant essence stack, and the altar, the essence and the respec stone as its entries,
 * added in that order.
 */
package com.Torvoza.enchant_evolution.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModTabs {
    private ModTabs() {}

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "enchant_evolution");

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.enchant_evolution"))
                    .m_257737_(() -> new ItemStack(ModItems.ENCHANT_ESSENCE.get()))
                    .m_257501_((params, output) -> {
                        output.m_246326_(ModItems.DIVINE_ALTAR.get());
                        output.m_246326_(ModItems.ENCHANT_ESSENCE.get());
                        output.m_246326_(ModItems.DIVINE_RESPEC_STONE.get());
                    })
                    .m_257652_());
}
