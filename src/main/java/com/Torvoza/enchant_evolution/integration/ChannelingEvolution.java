package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModEffects;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Evolution branches for Channeling, all server-side and only during a
 * thunderstorm:
 * <ul>
 *   <li>{@code thunder_power} — living entities around the hit target, except
 *       the thrower, are Shocked (see {@link ModEffects#SHOCK}).</li>
 *   <li>{@code divine_judgment} — an explosion at the impact point, at most once
 *       per projectile; a block hit also calls down a bolt where the sky is
 *       visible.</li>
 *   <li>{@code thunder_pool} — a burning strike around the hit target plus a
 *       ring of lightning bolts around it.</li>
 * </ul>
 */
public final class ChannelingEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "channeling");

    public static final String THUNDER_POWER = "thunder_power";
    public static final String DIVINE_JUDGMENT = "divine_judgment";
    public static final String THUNDER_POOL = "thunder_pool";

    /**
     * The shock radius is 3 at level 1 and grows by 2 for each further level. Duration is 40 ticks
     * per level.
     */
    private static final double SHOCK_BASE_RADIUS = 3.0D;
    private static final double SHOCK_RADIUS_PER_LEVEL = 2.0D;
    private static final int SHOCK_TICKS_PER_LEVEL = 40;

    private static final int POOL_BOLTS_PER_LEVEL = 3;
    private static final double POOL_SPREAD = 1.0D;

    // Flat damage per level dealt by Thunder Pool's strike at the impact point.
    private static final float POOL_DAMAGE_PER_LEVEL = 8.0F;
    private static final double POOL_STRIKE_RADIUS = 2.5D;
    private static final int POOL_FIRE_SECONDS = 4;

    /**
     * Persistent-data key that marks a projectile as having already exploded.
     */
    private static final String JUDGMENT_TAG = "ee_evo_judgment";

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onThrownHitEntity(Entity projectile, Entity target, ItemStack tool, @Nullable Entity owner,
                                  EvolutionData.Selection selection) {
        // Both hit handlers do nothing outside a thunderstorm or off the server level.
        if (!(projectile.m_9236_() instanceof ServerLevel level) || !stormActive(level)) {
            return;
        }
        switch (selection.branchId()) {
            case THUNDER_POWER -> {
                applyShock(level, owner, target.m_20182_(), selection.level());
            }
            case DIVINE_JUDGMENT -> {
                // A projectile can reach both hit handlers, so the claim keeps it to a single
                // blast.
                if (claimBlast(projectile)) {
                    explode(level, owner, target.m_20182_(), selection.level());
                }
            }
            case THUNDER_POOL -> {
                // The pool is centered on the target's block position, not its exact position.
                thunderPool(level, owner, Vec3.m_82539_(target.m_20183_()), selection.level());
            }
            default -> {
            }
        }
    }

    @Override
    public void onThrownHitBlock(Entity projectile, BlockHitResult hit, ItemStack tool, @Nullable Entity owner,
                                 EvolutionData.Selection selection) {
        if (!(projectile.m_9236_() instanceof ServerLevel level) || !stormActive(level)) {
            return;
        }
        if (!DIVINE_JUDGMENT.equals(selection.branchId()) || !claimBlast(projectile)) {
            return;
        }

        // The blast is centered on the struck block, while the bolt goes to the neighbouring block
        // on the hit face.
        Vec3 contact = Vec3.m_82512_(hit.m_82425_());
        explode(level, owner, contact, selection.level());

        BlockPos blockPos = hit.m_82425_().m_121945_(hit.m_82434_());
        if (!lightningAllowed(level, blockPos)) {
            return;
        }
        spawnLightning(level, Vec3.m_82539_(blockPos), cause(owner));
    }

    /**
     * Branches only fire while it is thundering, not in plain rain.
     */
    private static boolean stormActive(Level level) {
        return level.m_46470_();
    }

    /**
     * Lightning additionally needs the spot to see the sky.
     */
    private static boolean lightningAllowed(Level level, BlockPos pos) {
        return stormActive(level) && level.m_45527_(pos);
    }

    /**
     * Claims a thrown projectile for Divine Judgment's one-blast-per-projectile
     * rule. Returns whether this is the first time claiming it.
     */
    private static boolean claimBlast(Entity projectile) {
        CompoundTag data = projectile.getPersistentData();
        // The flag is stored on the projectile entity, so a later hit by the same projectile finds
        // it set.
        if (data.m_128471_(JUDGMENT_TAG)) {
            return false;
        }
        data.m_128379_(JUDGMENT_TAG, true);
        return true;
    }

    private static void applyShock(ServerLevel level, @Nullable Entity owner, Vec3 at, int branchLevel) {
        // Level 1 gives radius 3 and 40 ticks. Level 3 gives radius 7 and 120 ticks.
        double radius = SHOCK_BASE_RADIUS + SHOCK_RADIUS_PER_LEVEL * (branchLevel - 1);
        int duration = SHOCK_TICKS_PER_LEVEL * branchLevel;
        MobEffect shock = ModEffects.SHOCK.get();
        // The query is a cube, and the squared-distance test below trims it to a sphere.
        AABB area = new AABB(at.f_82479_ - radius, at.f_82480_ - radius, at.f_82481_ - radius,
                at.f_82479_ + radius, at.f_82480_ + radius, at.f_82481_ + radius);
        for (LivingEntity victim : level.m_45976_(LivingEntity.class, area)) {
            // The owner is never shocked. A null owner excludes nobody.
            if (victim == owner || victim.m_20238_(at) > radius * radius) {
                continue;
            }
            // The amplifier is always 0, so the level only changes radius and duration. Removing
            // before adding lets a fresh shock replace a longer one.
            MobEffectInstance instance = new MobEffectInstance(shock, duration, 0, false, true, true);
            if (!victim.m_7301_(instance)) {
                continue;
            }
            victim.m_21195_(shock);
            victim.m_7292_(instance);
        }
        // Spark burst scaled to the shock radius.
        int particles = Math.min(150, (int) (20.0D * radius));
        level.m_8767_(ParticleTypes.f_175830_, at.f_82479_, at.f_82480_ + 0.5D, at.f_82481_, particles,
                radius * 0.7D, 0.6D, radius * 0.7D, 0.02D);
    }

    private static void explode(ServerLevel level, @Nullable Entity owner, Vec3 at, int branchLevel) {
        // Blast radius equals the branch level. With a null source the blast also hurts the thrower;
        // the config decides that and whether terrain breaks.
        Entity source = EvoConfig.explosionSelfDamage() ? null : owner;
        Level.ExplosionInteraction interaction = EvoConfig.judgmentBreaksTerrain()
                ? Level.ExplosionInteraction.BLOCK
                : Level.ExplosionInteraction.NONE;
        // The explosion power equals the branch level.
        level.m_254849_(source, at.f_82479_, at.f_82480_, at.f_82481_, branchLevel,
                interaction);
    }

    /**
     * Thunder Pool: a strike at the impact point, then, where the sky is
     * visible, a ring of lightning bolts around it.
     */
    private static void thunderPool(ServerLevel level, @Nullable Entity owner, Vec3 center, int branchLevel) {
        strike(level, owner, center, branchLevel);
        if (!lightningAllowed(level, BlockPos.m_274446_(center))) {
            return;
        }
        // The pool calls 3 bolts per level, so level 2 calls 6.
        int bolts = POOL_BOLTS_PER_LEVEL * branchLevel;
        ServerPlayer cause = cause(owner);
        for (int i = 0; i < bolts; i++) {
            // Spaced evenly around the ring with a small random jitter, at a random
            // distance between 35% and 100% of the spread.
            double angle = Math.PI * 2.0D * i / bolts + level.f_46441_.m_188500_() * 0.4D;
            // With a spread of 1, bolts land 0.35 to 1 block from the center, well inside the
            // 2.5-block strike.
            double radius = POOL_SPREAD * (0.35D + 0.65D * level.f_46441_.m_188500_());
            // Land each bolt on the ground under the offset point, falling back to
            // the impact height when that ground is far from it.
            BlockPos horizontal = BlockPos.m_274561_(center.f_82479_ + Math.cos(angle) * radius, center.f_82480_,
                    center.f_82481_ + Math.sin(angle) * radius);
            spawnLightning(level, groundOf(level, horizontal, center.f_82480_), cause);
        }
    }

    private static Vec3 groundOf(ServerLevel level, BlockPos horizontal, double impactY) {
        // Use the heightmap surface only when it lies near the impact height.
        BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, horizontal);
        // The surface is accepted within 6 blocks above or below the impact. Otherwise the bolt
        // lands at the impact height.
        if (Math.abs(surface.m_123342_() - impactY) <= 6.0D) {
            return Vec3.m_82539_(surface);
        }
        return Vec3.m_82539_(horizontal);
    }

    private static void strike(ServerLevel level, @Nullable Entity owner, Vec3 at, int branchLevel) {
        // Damage is 8 per level, so level 3 deals 24, but the radius stays 2.5 at every level.
        float damage = POOL_DAMAGE_PER_LEVEL * branchLevel;
        double radius = POOL_STRIKE_RADIUS;
        AABB area = new AABB(at.f_82479_ - radius, at.f_82480_ - radius, at.f_82481_ - radius,
                at.f_82479_ + radius, at.f_82480_ + radius, at.f_82481_ + radius);
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && !e.m_5833_())) {
            // As with the shock, the owner is spared and a null owner excludes nobody.
            if (victim == owner || victim.m_20238_(at) > radius * radius) {
                continue;
            }
            // Sets the victim on fire and deals flat damage.
            victim.m_20254_(POOL_FIRE_SECONDS);
            victim.m_6469_(level.m_269111_().m_269548_(), damage);
        }
        level.m_8767_(ParticleTypes.f_175830_, at.f_82479_, at.f_82480_ + 0.5D, at.f_82481_, 40,
                radius * 0.6D, 0.8D, radius * 0.6D, 0.05D);
    }

    @Nullable
    private static ServerPlayer cause(@Nullable Entity owner) {
        // Only a server player is credited as the bolt's cause. Any other owner, or none, gives a
        // bolt with no cause.
        return owner instanceof ServerPlayer player ? player : null;
    }

    private static void spawnLightning(ServerLevel level, Vec3 at, @Nullable ServerPlayer cause) {
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        // If the bolt can't be created, the strike is silently skipped.
        if (bolt == null) {
            return;
        }
        bolt.m_20219_(at);
        bolt.m_20879_(cause);
        level.m_7967_(bolt);
    }
}
