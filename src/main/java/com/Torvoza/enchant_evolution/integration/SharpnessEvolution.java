package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * The three sharpness branches.
 *
 * <p><strong>Razor Edge</strong> multiplies melee damage. <strong>Execution</strong>
 * has a per-level chance to kill the victim outright. <strong>Bloodletting</strong>
 * makes the victim bleed on every hit.
 */
public final class SharpnessEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "sharpness");

    public static final String RAZOR_EDGE = "razor_edge";
    public static final String EXECUTION = "execution";
    public static final String BLOODLETTING = "bloodletting";

    /** Fraction of melee damage added per Razor Edge level. */
    private static final double DAMAGE_PER_LEVEL = 0.5;

    /** Chance = {@code base + perLevel × (level - 1)}. */
    private static final double EXECUTION_BASE_CHANCE = 0.10;
    private static final double EXECUTION_CHANCE_PER_LEVEL = 0.10;

    /** Ticks of bleed per proc. */
    private static final int BLEED_DURATION_TICKS = 100;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker, ItemStack stack,
                            EvolutionData.Selection selection) {
        LivingEntity victim = event.getEntity();
        switch (selection.branchId()) {
            // Worked example: level 1 gives ×1.5 and level 2 gives ×2.0. The math is done in
            // double and then cast to float for the event.
            case RAZOR_EDGE -> event.setAmount(
                    event.getAmount() * (float) (1.0 + DAMAGE_PER_LEVEL * selection.level()));
            case EXECUTION -> {
                // The roll uses the attacker's random source. A failed roll leaves this hit
                // unchanged.
                if (attacker.m_217043_().m_188500_() < executionChance(selection.level())) {
                    execute(victim);
                }
            }
            case BLOODLETTING -> bleed(victim, selection.level());
            default -> {}
        }
    }

    /** Chance that an Execution hit kills outright at the given branch level. */
    public static double executionChance(int level) {
        // Level 1 gives 0.10, level 3 gives 0.30, and level 10 gives 1.0, so every hit kills.
        // Level 0 gives 0.0.
        return EXECUTION_BASE_CHANCE + EXECUTION_CHANCE_PER_LEVEL * (level - 1);
    }

    /**
     * Deliver a finishing blow: damage far above the victim's health plus
     * absorption.
     */
    private static void execute(LivingEntity victim) {
        if (!(victim.m_9236_() instanceof ServerLevel) || !victim.m_6084_()) {
            return;
        }
        // Absorption is included: it is health too.
        float lethal = (victim.m_21223_() + victim.m_6103_()) * 100.0f + 100.0f;
        victim.m_6469_(victim.m_269291_().m_287172_(), lethal);
    }

    private static void bleed(LivingEntity victim, int level) {
        if (!(victim.m_9236_() instanceof ServerLevel)) {
            return;
        }
        MobEffect bleeding = ModEffects.BLEEDING.get();
        // Branch level 1 is amplifier 0 and level 3 is amplifier 2.
        int amplifier = level - 1;
        MobEffectInstance instance =
                new MobEffectInstance(bleeding, BLEED_DURATION_TICKS, amplifier, false, true, true);
        // The check comes before the removal below, so a refused instance never strips a bleed
        // that is already running.
        if (!victim.m_7301_(instance)) {
            return;
        }
        // Replace any running bleed so the new amplifier and full duration apply.
        victim.m_21195_(bleeding);
        victim.m_7292_(instance);
    }

}
