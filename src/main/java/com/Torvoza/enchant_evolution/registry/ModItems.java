/*
 * Registers the mod's items: the altar's block item, an uncommon enchant essence and a rare divine
 * respec stone. The essence and the stone both override m_5812_ to return true for any stack, and
 * the stone also appends a grey translated tooltip line. The stone is the template that
 * RespecRecipe checks for and the essence is the icon of the ModTabs tab, so both are read through
 * these RegistryObjects after registration.
 */
package com.Torvoza.enchant_evolution.registry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private ModItems() {}

    /**
     * The altar's block item calls ModBlocks.DIVINE_ALTAR.get() inside its supplier, so the block
     * registry must be filled before this register fires.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "enchant_evolution");

    /** Block item for the Divine Altar */
    public static final RegistryObject<Item> DIVINE_ALTAR = ITEMS.register("divine_altar",
            () -> new BlockItem(ModBlocks.DIVINE_ALTAR.get(), new Item.Properties()));

    /** Enchant Essence */
    public static final RegistryObject<Item> ENCHANT_ESSENCE = ITEMS.register("enchant_essence",
            () -> new GlintingItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_()));

    /**
     * A plain item whose m_5812_ answers true for every stack; in this code only ENCHANT_ESSENCE
     * uses it.
     */
    private static final class GlintingItem extends Item {
        private GlintingItem(Properties properties) {
            super(properties);
        }

        @Override
        public boolean m_5812_(ItemStack stack) {
            return true;
        }
    }

    /** Divine Respec Stone - smithing template for fully resetting enchant evolution */
    public static final RegistryObject<Item> DIVINE_RESPEC_STONE = ITEMS.register("divine_respec_stone",
            () -> new Item(new Item.Properties()
                    .m_41497_(Rarity.RARE)
                    .m_41487_(16)) {
                @Override
                public boolean m_5812_(ItemStack stack) {
                    return true;
                }

                // Appends one grey line, taken from the translation key, after whatever lines the
                // list already holds.
                @Override
                public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
                    tooltip.add(Component.m_237115_("enchant_evolution.divine_respec_stone.tooltip")
                            .m_130940_(ChatFormatting.GRAY));
                }
            });
}
