package com.Torvoza.enchant_evolution.integration;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

/**
 * Evolution branches for {@code minecraft:protection}, read from the highest
 * worn level.
 *
 * <ul>
 *  <li><b>Vitality Hymn</b> — +10 max health per level.</li>
 *  <li><b>Dauntless</b> — -10% damage taken per level, capped at 80%.</li>
 *  <li><b>Tenacity</b> — -25% knockback per level, capped at immune.</li>
 * </ul>
 */
public final class ProtectionEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "protection");

    public static final String VITALITY_HYMN = "vitality_hymn";
    public static final String DAUNTLESS = "dauntless";
    public static final String TENACITY = "tenacity";

    private static final double HEALTH_PER_LEVEL = 10.0;
    private static final double DAMAGE_REDUCTION_PER_LEVEL = 0.10;
    private static final double MAX_DAMAGE_REDUCTION = 0.80;
    private static final double KNOCKBACK_RESISTANCE_PER_LEVEL = 0.25;

    /** Fixed UUID so the Vitality Hymn modifier replaces and strips cleanly. */
    private static final UUID VITALITY_ID =
            UUID.fromString("6f0e0c4a-2e3a-4a2f-9a4f-2b8f0a1c3e10");

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onDamageTaken(LivingHurtEvent event, LivingEntity wearer) {
        // A level of zero or below means no worn piece has Dauntless, and the damage stays
        // untouched.
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, DAUNTLESS);
        if (level <= 0) {
            return;
        }

        // Level 3 removes 30% of the damage. Level 8 and above hit the 80% cap, so some damage
        // always gets through.
        double reduction = Math.min(MAX_DAMAGE_REDUCTION, DAMAGE_REDUCTION_PER_LEVEL * level);
        event.setAmount(event.getAmount() * (float) (1.0 - reduction));
    }

    @Override
    public void onWearerKnockback(LivingKnockBackEvent event, LivingEntity wearer) {
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, TENACITY);
        if (level <= 0) {
            return;
        }

        // keep is 0.75 at level 1 and 0.0 from level 4 on. The cap stops keep going negative,
        // which would reverse the knockback.
        double keep = 1.0 - Math.min(1.0, KNOCKBACK_RESISTANCE_PER_LEVEL * level);
        event.setStrength(event.getStrength() * (float) keep);
    }

    @Override
    public void onEquipmentChanged(LivingEntity wearer) {
        refreshVitality(wearer);
    }

    /**
     * Reconcile the Vitality Hymn max-health modifier with the wearer's worn
     * set: remove the old modifier unconditionally, then re-apply from the best
     * worn level, and clamp current health down if it now exceeds max health.
     */
    public static void refreshVitality(LivingEntity wearer) {
        AttributeInstance health = wearer.m_21051_(Attributes.f_22276_);
        // Entities without this attribute return here, so the health clamp below is skipped too.
        if (health == null) {
            return;
        }

        // Stripping first means a refresh at an unchanged level still leaves exactly one modifier,
        // and none when the level falls to zero.
        health.m_22120_(VITALITY_ID);
        int level = EvolutionHandlers.bestWornLevel(
                wearer, PATH_ID, VITALITY_HYMN);
        if (level > 0) {
            // Level 2 adds 20 to max health.
            health.m_22118_(new AttributeModifier(VITALITY_ID,
                    "enchant_evolution.vitality_hymn", HEALTH_PER_LEVEL * level,
                    AttributeModifier.Operation.ADDITION));
        }

        // This runs even when no modifier was re-added. That covers the drop in max health after
        // the last piece is taken off.
        if (wearer.m_21223_() > wearer.m_21233_()) {
            wearer.m_21153_(wearer.m_21233_());
        }
    }
}
