/*
 * Each wearer tick runs three independent effects, all gated on the best worn level of their
 * branch. The speed modifier is refreshed on every tick and on both sides, and the other two
 * effects run only on the server. On that side, the per-player map records sneak state so the
 * freeze can fire on the first sneaking tick and then every ten ticks. Lava cooling fires on its
 * own schedule, five ticks out of step with the freeze.
 */
package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.registry.ModBlocks;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Frost Walker evolves into three paths, scaling with branch level.
 *
 * <ul>
 *   <li>{@value #FROST_PRISON} — on starting to sneak, and periodically while
 *       sneaking, encases nearby living entities in temporary ice and gives
 *       them heavy Slowness. Radius scales with level.</li>
 *   <li>{@value #ICE_GLIDE} — applies a MULTIPLY_TOTAL speed bonus while the
 *       wearer stands on a block in {@link BlockTags#f_13047_}.</li>
 *   <li>{@value #STONE_COLD} — periodically turns lava around the wearer's
 *       feet into a solid block. L1 reaches ±1 block; each level widens the
 *       radius by one.</li>
 * </ul>
 */
public final class FrostWalkerEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "frost_walker");

    public static final String FROST_PRISON = "frost_prison";
    public static final String ICE_GLIDE    = "ice_glide";
    public static final String STONE_COLD   = "stone_cold";

    /** Fire the prison logic every {@value} ticks while sneaking. */
    private static final int PRISON_PERIOD_TICKS = 10;
    /** Player → current sneak state, so onset-of-sneak fires on the edge. */
    private static final Map<Player, Boolean> SNEAK_STATE = new WeakHashMap<>();

    /**
     * Level 1 gives a radius of 3.0 and each further level adds 1.0, so level 3 reaches 5.0.
     */
    private static final double PRISON_BASE_RADIUS = 3.0;
    private static final double PRISON_RADIUS_PER_LEVEL = 1.0;
    /** Duration of the prison's Slowness (6 s). */
    public static final int PRISON_LIFETIME_TICKS = 120;
    /** Slowness amplifier applied to encased targets. */
    private static final int FREEZE_AMPLIFIER = 250;

    /**
     * Multiplier bonus per level: level 2 adds 1.0 as a MULTIPLY_TOTAL modifier.
     */
    private static final double ICE_SPEED_PER_LEVEL = 0.5;
    /**
     * The fixed id lets each tick find and remove its own earlier modifier before adding a new
     * one.
     */
    private static final UUID ICE_SPEED_UUID =
            UUID.fromString("3c9f4c2a-5f1b-4a7e-8d60-9a1b2c3d4e02");

    /** Fire cool-lava every {@value} ticks, offset by half a period from
     *  {@link #PRISON_PERIOD_TICKS}. */
    private static final int COOL_PERIOD_TICKS = 10;
    /**
     * The cooling radius equals the level, so level 2 scans a 5 by 5 area.
     */
    private static final int COOL_RADIUS_PER_LEVEL = 1;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onWearerTick(Player wearer) {
        // Called before the server check, so the modifier is updated on both client and server.
        updateIceSpeed(wearer);
        if (!(wearer.m_9236_() instanceof ServerLevel server)) return;
        long tick = server.m_46467_();
        boolean sneaking = wearer.m_6144_();
        // The put returns the previous value, which is null for a player not yet seen; comparing
        // with Boolean.TRUE treats that as not sneaking, so the first sneaking tick counts as an
        // onset.
        boolean wasSneaking = SNEAK_STATE.put(wearer, sneaking) == Boolean.TRUE;
        boolean onset = !wasSneaking;

        // The onset fires at once; after that, while still sneaking, the freeze repeats on ticks
        // that are multiples of ten.
        if (sneaking && (onset || tick % PRISON_PERIOD_TICKS == 0)) {
            freezeNearby(wearer, server);
        }
        // With a period of 10 this matches ticks where tick % 10 == 5, so cooling never lands on
        // the same tick as the periodic freeze.
        if (tick % COOL_PERIOD_TICKS == COOL_PERIOD_TICKS / 2) {
            coolLava(wearer, server);
        }
    }

    private static void freezeNearby(Player wearer, ServerLevel server) {
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, FROST_PRISON);
        // The sneak state is checked again here because this method does its own gating before
        // scanning.
        if (level <= 0 || !wearer.m_6144_()) return;
        double radius = PRISON_BASE_RADIUS + PRISON_RADIUS_PER_LEVEL * (level - 1);
        AABB box = wearer.m_20191_().m_82400_(radius);
        for (LivingEntity nearby : server.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !e.m_5833_() && e != wearer
                        && !e.m_6095_().m_204039_(EntityTypeTags.f_144294_))) {
            // The query box is a cube; comparing against radius squared trims its corners, so at
            // radius 3 only entities within a squared distance of 9 are encased.
            if (nearby.m_20280_(wearer) > radius * radius) continue;
            encase(server, nearby);
        }
    }

    /**
     * Slowness, particles and sound follow only if at least one ice block was placed.
     */
    private static void encase(ServerLevel server, LivingEntity target) {
        AABB box = target.m_20191_();
        // Cover the bounding box plus one block above it.
        int minX = Mth.m_14107_(box.f_82288_);
        int maxX = Mth.m_14107_(box.f_82291_);
        int minY = Mth.m_14107_(box.f_82289_);
        int maxY = Mth.m_14107_(box.f_82292_) + 1;
        int minZ = Mth.m_14107_(box.f_82290_);
        int maxZ = Mth.m_14107_(box.f_82293_);
        boolean encased = false;
        // Every cell of the inclusive range is visited, and cells whose current state fails the
        // check are left unchanged.
        for (BlockPos cell : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
            BlockState current = server.m_8055_(cell);
            if (!current.m_247087_()) continue;
            server.m_7731_(cell.m_7949_(), ModBlocks.TEMPORARY_ICE.get().m_49966_(), Block.UPDATE_ALL);
            encased = true;
        }
        if (!encased) return;

        MobEffectInstance freeze = new MobEffectInstance(MobEffects.f_19597_,
                PRISON_LIFETIME_TICKS, FREEZE_AMPLIFIER, false, true, true);
        // The effect is added only when the target's check on this instance passes.
        if (target.m_7301_(freeze)) target.m_7292_(freeze);

        server.m_8767_(ParticleTypes.f_175821_,
                target.m_20185_(), target.m_20186_() + box.m_82376_() * 0.5, target.m_20189_(),
                16,
                box.m_82362_() * 0.5, box.m_82376_() * 0.5, box.m_82385_() * 0.5,
                0.02);
        server.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11986_, SoundSource.BLOCKS, 0.8F, 0.8F);
    }

    /**
     * Removes any existing modifier first and re-adds it only while the ice condition holds, so
     * the bonus never stacks and disappears on the first tick off ice or once the level drops to
     * zero.
     */
    private static void updateIceSpeed(Player wearer) {
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, ICE_GLIDE);
        boolean onIce = level > 0 && wearer.m_20096_()
                && wearer.m_20075_().m_204336_(BlockTags.f_13047_);

        AttributeInstance attr = wearer.m_21051_(Attributes.f_22279_);
        // Without a speed attribute instance there is nothing to modify.
        if (attr == null) return;

        if (attr.m_22111_(ICE_SPEED_UUID) != null) {
            attr.m_22120_(ICE_SPEED_UUID);
        }
        if (onIce) {
            attr.m_22118_(new AttributeModifier(ICE_SPEED_UUID,
                    "ee_frost_ice_glide",
                    ICE_SPEED_PER_LEVEL * level,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static void coolLava(Player wearer, ServerLevel server) {
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, STONE_COLD);
        if (level <= 0) return;
        // Unlike the prison, the radius has no base, so level 1 gives a reach of one block.
        int radius = COOL_RADIUS_PER_LEVEL * level;
        BlockPos origin = wearer.m_20183_();
        boolean cooled = false;
        // The scan covers the layers from one below to one above the wearer's block, for example 3
        // by 3 by 3 cells at level 1.
        for (BlockPos pos : BlockPos.m_121976_(origin.m_123341_() - radius, origin.m_123342_() - 1,
                origin.m_123343_() - radius, origin.m_123341_() + radius, origin.m_123342_() + 1,
                origin.m_123343_() + radius)) {
            BlockState state = server.m_8055_(pos);
            if (!state.m_60713_(Blocks.f_49991_)) continue;
            server.m_7731_(pos.m_7949_(), Blocks.f_50137_.m_49966_(), Block.UPDATE_ALL);
            cooled = true;
        }
        // Sound and particles play once per pass, only when at least one block was converted, and
        // the particle spread scales with the radius.
        if (cooled) {
            server.m_6263_(null, origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                    SoundEvents.f_11937_, SoundSource.BLOCKS, 0.4F, 1.0F);
            server.m_8767_(ParticleTypes.f_123755_,
                    wearer.m_20185_(), wearer.m_20186_() + 0.2, wearer.m_20189_(),
                    12, radius * 0.5, 0.3, radius * 0.5, 0.01);
        }
    }
}
