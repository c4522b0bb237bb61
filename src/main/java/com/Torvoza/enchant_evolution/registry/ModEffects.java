/*
 * Registers three mob effects, shock, bleeding and fear, under the mod namespace, each built from
 * its class's no-argument constructor when the deferred register fires.
 */
package com.Torvoza.enchant_evolution.registry;

import com.Torvoza.enchant_evolution.effect.BleedingEffect;
import com.Torvoza.enchant_evolution.effect.FearEffect;
import com.Torvoza.enchant_evolution.effect.ShockEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    private ModEffects() {}

    /**
     * These entries exist only once this register is attached to the mod event bus; calling get()
     * on SHOCK, BLEEDING or FEAR before registration fails.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "enchant_evolution");

    public static final RegistryObject<MobEffect> SHOCK = EFFECTS.register("shock", ShockEffect::new);
    public static final RegistryObject<MobEffect> BLEEDING = EFFECTS.register("bleeding", BleedingEffect::new);
    public static final RegistryObject<MobEffect> FEAR = EFFECTS.register("fear", FearEffect::new);
}
