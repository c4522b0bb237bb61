/*
 * Adds arthropod-only effects to the bane_of_arthropods path. Melee hits scale damage for
 * ANATOMIST or apply two effects for SPECIALIST_HUNTER. Kills grant two effects to the attacker
 * for ASCENDANCE. Every branch first checks the target's mob type through isArthropod, and all
 * effects go through apply, which replaces any existing instance of the same effect.
 */
package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Evolution branches for Bane of Arthropods:
 * <ul>
 *   <li>{@code anatomist} — bonus damage vs arthropods.</li>
 *   <li>{@code specialist_hunter} — arthropods hit get Slowness + Weakness.</li>
 *   <li>{@code ascendance} — killing an arthropod grants Speed and Strength.</li>
 * </ul>
 */
public final class BaneOfArthropodsEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "bane_of_arthropods");

    public static final String ANATOMIST = "anatomist";
    public static final String SPECIALIST_HUNTER = "specialist_hunter";
    public static final String ASCENDANCE = "ascendance";

    /**
     * Damage multiplier is 1 + 0.3 × level; for example, 10 damage at level 3 becomes 10 × 1.9 =
     * 19.
     */
    private static final double ARTHROPOD_DAMAGE_PER_LEVEL = 0.30D;
    private static final int DEBUFF_TICKS_PER_LEVEL = 100;
    private static final int BUFF_TICKS_PER_LEVEL = 120;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker, ItemStack tool, EvolutionData.Selection selection) {
        LivingEntity target = event.getEntity();
        // Any other branch id, ASCENDANCE included, falls into the empty default, because
        // ASCENDANCE acts only on kills.
        switch (selection.branchId()) {
            case ANATOMIST -> {
                if (isArthropod(target)) {
                    event.setAmount(event.getAmount() * (float) (1.0D + ARTHROPOD_DAMAGE_PER_LEVEL * selection.level()));
                }
            }
            case SPECIALIST_HUNTER -> {
                if (isArthropod(target)) {
                    // Both debuffs share one duration: 100 ticks per level, so level 2 lasts 200
                    // ticks.
                    int ticks = DEBUFF_TICKS_PER_LEVEL * selection.level();
                    apply(target, MobEffects.f_19597_, selection.level(), ticks);
                    apply(target, MobEffects.f_19613_, selection.level(), ticks);
                }
            }
            default -> {
            }
        }
    }

    @Override
    public void onKill(LivingEntity target, LivingEntity attacker, ItemStack tool, EvolutionData.Selection selection) {
        if (!ASCENDANCE.equals(selection.branchId()) || !isArthropod(target)) {
            return;
        }
        if (attacker.m_9236_().f_46443_) {
            return;
        }
        // 120 ticks per level; level 3 gives 360 ticks of each buff.
        int ticks = BUFF_TICKS_PER_LEVEL * selection.level();
        apply(attacker, MobEffects.f_19596_, selection.level(), ticks);
        apply(attacker, MobEffects.f_19600_, selection.level(), ticks);
    }

    private static boolean isArthropod(LivingEntity entity) {
        return entity.m_6336_() == MobType.f_21642_;
    }

    private static void apply(LivingEntity target, MobEffect effect,
                              int branchLevel, int ticks) {
        // The amplifier is branch level minus one, so level 1 applies the base effect.
        MobEffectInstance instance = new MobEffectInstance(effect, ticks, branchLevel - 1, false, true, true);
        // If the target rejects the new instance, it keeps whatever effect it already had.
        if (!target.m_7301_(instance)) {
            return;
        }
        // Removing the old effect before adding makes the new duration and amplifier replace it
        // outright; doing this only after the check above avoids stripping an effect that would
        // not be re-added.
        target.m_21195_(effect);
        target.m_7292_(instance);
    }
}
