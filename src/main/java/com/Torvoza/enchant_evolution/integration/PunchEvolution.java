package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.mixin.AbstractArrowInvoker;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Evolution branches for {@code minecraft:punch}, applied only to arrow ammo
 * fired by the weapon carrying the enchantment.
 *
 * <ul>
 *  <li><b>Heavy Hammer</b> — multiplies the arrow's knockback by
 *  (1 + level), capped.</li>
 *  <li><b>Shockwave</b> — on a hit, shoves nearby living entities along the
 *  arrow's heading.</li>
 *  <li><b>Shattering</b> — an explosion on impact; terrain damage is
 *  configurable.</li>
 * </ul>
 */
public final class PunchEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "punch");

    public static final String HEAVY_HAMMER = "heavy_hammer";
    public static final String SHOCKWAVE = "shockwave";
    public static final String SHATTERING = "shattering";

    /** Heavy Hammer's knockback multiplier is this plus the branch level. */
    private static final int HAMMER_MULTIPLIER_OFFSET = 1;

    /** Upper bound for the boosted arrow knockback. */
    private static final int MAX_ARROW_KNOCKBACK = 32;

    private static final double ARROW_KNOCKBACK_FACTOR = 0.6;
    private static final double SHOCKWAVE_RADIUS_BASE = 2.0;
    private static final double SHOCKWAVE_RADIUS_PER_LEVEL = 1.0;
    /** Shattering blast power: base 1.0, +0.5/level. */
    private static final float EXPLOSION_POWER_BASE = 1.0f;
    private static final float EXPLOSION_POWER_PER_LEVEL = 0.5f;
    /** Each projectile detonates at most once. */
    private static final String DETONATED_TAG = "ee_evo_shattered";

    /**
     * One flag covers all arrows. While any blast runs, every nested explode call returns without
     * detonating.
     */
    private static boolean blastInProgress;


    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onProjectileSpawn(AbstractArrow arrow, ItemStack bow, EvolutionData.Selection selection) {
        if (!HEAVY_HAMMER.equals(selection.branchId())
                || !isArrow(arrow) || !firedBy(arrow, bow)) return;

        // Arrows with no knockback of their own are left alone, because Heavy Hammer only scales
        // an existing value.
        int base = arrow.m_150123_();
        if (base <= 0) return;

        // Multiplier grows with level, still capped.
        int multiplier = HAMMER_MULTIPLIER_OFFSET + selection.level();
        // A base of 2 at level 3 gives 2 * 4 = 8. A base of 10 at level 3 would give 40 and is
        // clamped to 32.
        arrow.m_36735_(Math.min(base * multiplier, MAX_ARROW_KNOCKBACK));
    }

    @Override
    public void onRangedHurt(LivingHurtEvent event, AbstractArrow arrow, LivingEntity shooter,
                             ItemStack bow, EvolutionData.Selection selection) {
        // Both on-hit branches need real arrow ammo from a matching weapon on a ServerLevel.
        // Anything else returns before the switch.
        if (!isArrow(arrow) || !firedBy(arrow, bow)
                || !(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        LivingEntity target = event.getEntity();

        switch (selection.branchId()) {
            case SHOCKWAVE -> shockwave(level, arrow, target, shooter, selection.level());
            case SHATTERING -> explode(level, arrow, target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_(), selection.level());
            // Other branches, Heavy Hammer included, do nothing on hit.
            default -> { }
        }
    }

    @Override
    public void onArrowHitBlock(AbstractArrow arrow, BlockHitResult hit, ItemStack bow,
                                EvolutionData.Selection selection) {
        if (!SHATTERING.equals(selection.branchId())
                || !isArrow(arrow) || !firedBy(arrow, bow)
                || !(arrow.m_9236_() instanceof ServerLevel level)) return;

        explode(level, arrow, hit.m_82450_().f_82479_, hit.m_82450_().f_82480_,
                hit.m_82450_().f_82481_, selection.level());
    }

    /** Directional knockback around the struck body; target and shooter are spared. */
    private static void shockwave(ServerLevel level, AbstractArrow arrow, LivingEntity target,
                                  LivingEntity shooter, int branchLevel) {
        // Math.max gives every arrow a shove of at least 0.6, even with zero knockback. Knockback
        // 3 gives 1.8.
        double strength = Math.max(1, arrow.m_150123_()) * ARROW_KNOCKBACK_FACTOR;
        // The (1, 0, 1) factors drop the vertical part. A near-zero horizontal heading falls back
        // to the line from shooter to target.
        Vec3 heading = arrow.m_20184_().m_82542_(1.0, 0.0, 1.0);
        if (heading.m_82556_() < 1.0e-6) {
            heading = new Vec3(target.m_20185_() - shooter.m_20185_(), 0.0,
                    target.m_20189_() - shooter.m_20189_());
            // Shooter and target at the same horizontal spot leave no direction, so nobody is
            // shoved.
            if (heading.m_82556_() < 1.0e-6) return;
        }
        Vec3 shove = heading.m_82541_().m_82490_(strength);
        // The radius is 3 at level 1 and 5 at level 3.
        double radius = SHOCKWAVE_RADIUS_BASE + SHOCKWAVE_RADIUS_PER_LEVEL * branchLevel;

        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class,
                target.m_20191_().m_82400_(radius),
                candidate -> candidate != target && candidate != shooter && candidate.m_6084_());
        for (LivingEntity entity : nearby) {
            // An attribute value of 0.4 keeps 60% of the shove. A value of 1 or more gives none,
            // and Math.max stops the push from reversing.
            double resist = Math.max(0.0, 1.0
                    - entity.m_21133_(Attributes.f_22278_));
            // The 0.1 vertical part is fixed and is not scaled by resist.
            entity.m_5997_(shove.f_82479_ * resist, 0.1, shove.f_82481_ * resist);
        }
    }

    /**
     * Detonates at the given point. The arrow is tagged before exploding so it
     * detonates at most once, and {@code blastInProgress} guards against
     * re-entry while the blast runs. Terrain damage and the blast's source
     * entity follow the config.
     */
    private static void explode(ServerLevel level, AbstractArrow arrow, double x, double y, double z,
                                int branchLevel) {
        // This check comes before the tag so that a nested call does not mark the arrow as used.
        if (blastInProgress) return;

        CompoundTag data = arrow.getPersistentData();
        if (data.m_128471_(DETONATED_TAG)) return;
        // The tag is set before the blast. A later hit by the same arrow on a body or a block then
        // returns at the check above.
        data.m_128379_(DETONATED_TAG, true);

        // Level 2 gives power 2.0.
        float power = EXPLOSION_POWER_BASE + EXPLOSION_POWER_PER_LEVEL * branchLevel;
        Level.ExplosionInteraction interaction = EvoConfig.shatteringBreaksTerrain()
                ? Level.ExplosionInteraction.BLOCK : Level.ExplosionInteraction.NONE;
        Entity owner = arrow.m_19749_();
        // With no owner, or with self damage enabled, the arrow is the source. Otherwise the owner
        // is.
        Entity source = owner == null || EvoConfig.shatteringSelfDamage() ? arrow : owner;

        blastInProgress = true;
        // The finally clears the flag even if the explosion throws. Without it, every later blast
        // would be blocked.
        try {
            level.m_254849_(source, x, y, z, power, interaction);
        } finally {
            blastInProgress = false;
        }
    }

    /** The arrow's pickup item is in the arrows item tag. */
    private static boolean isArrow(AbstractArrow arrow) {
        // Arrows that are not an AbstractArrowInvoker never count as arrow ammo.
        return arrow instanceof AbstractArrowInvoker invoker
                && invoker.ee$evoPickupItem().m_204117_(ItemTags.f_13161_);
    }

    /**
     * The arrow's shot-from-crossbow flag matches whether the weapon is a
     * crossbow.
     */
    private static boolean firedBy(AbstractArrow arrow, ItemStack weapon) {
        // A crossbow-flagged arrow passes only with a crossbow, and an unflagged one only with a
        // non-crossbow weapon. This stops an arrow being credited to a weapon of the other kind.
        return arrow.m_36795_() == (weapon.m_41720_() instanceof CrossbowItem);
    }
}
