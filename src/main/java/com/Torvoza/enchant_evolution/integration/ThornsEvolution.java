package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.registry.ModEffects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Evolution tree for the {@code minecraft:thorns} enchantment — all branches are
 * triggered by {@link LivingHurtEvent} on the wearer's side, using the best level
 * among the worn items.
 *
 * <ul>
 *   <li><b>{@code blood_siphon}</b> — heal the wearer for {@code level} hearts each
 *       time they take damage.</li>
 *   <li><b>{@code painful_lament}</b> — every time the wearer takes damage, deal the
 *       same damage to all other living entities within a radius that grows with
 *       the level. A re-entrancy guard prevents the lament from re-triggering off
 *       its own splash damage.</li>
 *   <li><b>{@code self_preservation}</b> — "repel the many, isolate the targeted".
 *       Of the monsters near the wearer, {@code ⌈share × count⌉} are picked at random
 *       and given a fresh fear effect; the monster that caused the damage is ALWAYS
 *       included even if it loses the random draw. Radius and share grow with level.</li>
 * </ul>
 */
public final class ThornsEvolution implements EnchantEvolutionHandler {

    /** Path id: {@code minecraft:thorns}. */
    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "thorns");

    /** {@code blood_siphon} — heal {@code level} hearts when hurt. */
    public static final String BLOOD_SIPHON = "blood_siphon";
    /** {@code painful_lament} — reflect the hit to nearby entities. */
    public static final String PAINFUL_LAMENT = "painful_lament";
    /** {@code self_preservation} — fear-effect a share of nearby hostiles. */
    public static final String SELF_PRESERVATION = "self_preservation";

    // Blood Siphon.
    /** Half-hearts healed per enchantment level on hurt. */
    private static final float SIPHON_HEAL_PER_LEVEL = 2.0f;

    // Painful Lament.
    /** Reflection radius at level I. */
    private static final double LAMENT_BASE_RADIUS = 3.0;
    /** Radius added per level beyond the first. */
    private static final double LAMENT_RADIUS_PER_LEVEL = 2.0;

    // Self-Preservation — repel a share of ALL nearby monsters, and ALWAYS
    // isolate the one that actually struck. Share grows with the branch level.
    /** Base repel radius, grows with level. */
    private static final double PACIFY_BASE_RADIUS = 8.0;
    /** Extra radius per branch level beyond the first. */
    private static final double PACIFY_RADIUS_PER_LEVEL = 2.0;
    /** Fraction of nearby monsters repelled per branch level. */
    private static final float PACIFY_SHARE_PER_LEVEL = 0.1f;
    /** Fear effect duration: 10 s. */
    private static final int FEAR_TICKS = 20 * 10;

    /** Re-entrancy guard so Painful Lament's own splash does not recurse. */
    private static boolean lamenting = false;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onDamageTaken(LivingHurtEvent event, LivingEntity wearer) {
        if (wearer.level().isClientSide()) {
            return;
        }

        // Each branch scales with its best worn level.
        int siphon = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, BLOOD_SIPHON);
        if (siphon > 0) {
            // Two half-hearts per level, so level III heals 6 health.
            wearer.heal(SIPHON_HEAL_PER_LEVEL * siphon);
        }

        int lament = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, PAINFUL_LAMENT);
        if (lament > 0) {
            lament(wearer, event.getAmount(), lament);
        }

        int pacify = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, SELF_PRESERVATION);
        if (pacify > 0) {
            // Sources with no living entity behind them, such as falls, give a null provoker.
            LivingEntity provoker = event.getSource().getEntity() instanceof LivingEntity living ? living : null;
            pacify(wearer, pacify, provoker);
        }
    }

    /**
     * Deals the damage the wearer took to every other living entity within the
     * lament radius.
     */
    private static void lament(LivingEntity wearer, float dealt, int level) {
        // Lament splash fires this hurt handler on nearby wearers. The flag stops those nested
        // calls from lamenting again.
        if (lamenting || dealt <= 0.0f) {
            return;
        }
        if (!(wearer.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        lamenting = true;
        try {
            double radius = LAMENT_BASE_RADIUS + LAMENT_RADIUS_PER_LEVEL * (level - 1);
            AABB area = wearer.getBoundingBox().inflate(radius);
            List<LivingEntity> targets = serverLevel.getEntitiesOfClass(LivingEntity.class, area,
                    candidate -> candidate.isAlive()
                            && !candidate.isSpectator()
                            && candidate != wearer);
            for (LivingEntity target : targets) {
                // The box is a cube, so entities in its corners beyond the radius are skipped.
                if (target.distanceToSqr(wearer) > radius * radius) {
                    continue;
                }
                // The damage is credited to the wearer as thorns damage.
                target.hurt(wearer.damageSources().thorns(wearer), dealt);
            }
        } finally {
            lamenting = false;
        }
    }

    /**
     * The shared self-preservation reaction: isolate the provoker, then repel a
     * share of everything else hostile nearby.
     */
    private static void pacify(LivingEntity wearer, int branchLevel, @Nullable LivingEntity provoker) {
        if (!(wearer.level() instanceof ServerLevel level)) {
            return;
        }
        double radius = PACIFY_BASE_RADIUS + PACIFY_RADIUS_PER_LEVEL * (branchLevel - 1);
        double radiusSq = radius * radius;
        AABB area = wearer.getBoundingBox().inflate(radius);

        List<Monster> pool = new ArrayList<>(level.getEntitiesOfClass(Monster.class, area,
                monster -> monster.isAlive()
                        && !monster.isSpectator()
                        && monster.distanceToSqr(wearer) <= radiusSq));
        if (pool.isEmpty()) {
            return;
        }

        // ceil gives at least one whenever any monster is near. For example, 7 monsters at level 2
        // give ceil(1.4) = 2.
        int count = (int) Math.ceil(pool.size() * PACIFY_SHARE_PER_LEVEL * branchLevel);
        // The actual attacker is always isolated — even when the random shares
        // would have missed it.
        if (provoker instanceof Monster mustHit && pool.remove(mustHit)) {
            frighten(mustHit);
            // count can reach 0, and then the random draw frightens no one else.
            count--;
        }
        // The shuffle is seeded from the level's random source.
        Collections.shuffle(pool, new Random(level.random.nextLong()));
        for (int i = 0; i < Math.min(count, pool.size()); i++) {
            frighten(pool.get(i));
        }
    }

    /** One fear effect, refreshed to its full duration. */
    private static void frighten(Monster monster) {
        MobEffect fear = ModEffects.FEAR.get();
        // Removing first makes the new 10-second effect replace any existing one instead of being
        // merged with it.
        monster.removeEffect(fear);
        monster.addEffect(new MobEffectInstance(fear, FEAR_TICKS, 0, false, true, true));
    }
}
