/*
 * Adds three water-related behaviours to the aqua_affinity path, and each handler reacts only to
 * its own branch id. onBlockBroken scans up to a level-dependent depth from the broken block and
 * sends the player a message naming either the first block that fails isCommonRock, or the full
 * depth. onWearerTick uses the best worn WAVE_GUARD level to push monsters in range away each
 * tick. onBreakSpeed scales break speed for EROSION. The class keeps no mutable state; everything
 * it shares is a static constant.
 */
package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Evolution branches for Aqua Affinity:
 * <ul>
 *   <li>{@code deep_drill} — breaking a block in water scans the blocks below it
 *       and reports the first one that isn't common rock.</li>
 *   <li>{@code wave_guard} — sneaking in water pushes nearby monsters away.</li>
 *   <li>{@code erosion} — extra break speed while in water.</li>
 * </ul>
 */
public final class AquaAffinityEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "aqua_affinity");

    public static final String DEEP_DRILL = "deep_drill";
    public static final String WAVE_GUARD = "wave_guard";
    public static final String EROSION = "erosion";

    /**
     * Indexed by branch level minus one, clamped to the array, so level 1 scans 20 blocks, level 2
     * scans 40, and level 3 or higher scans 80; level 0 or below also gets 20.
     */
    private static final int[] DRILL_RANGE = { 20, 40, 80 };
    private static final float EROSION_PER_LEVEL = 1.0F;
    private static final double WAVE_GUARD_RADIUS_BASE = 3.0D;
    private static final double WAVE_GUARD_RADIUS_PER_LEVEL = 2.0D;
    private static final double WAVE_GUARD_PUSH = 0.08D;

    /**
     * A block counts as common rock if it is in this set or carries any of the five tags checked
     * in isCommonRock.
     */
    private static final Set<Block> COMMON_ROCK = Set.of(
            Blocks.f_50069_, Blocks.f_152550_, Blocks.f_50122_, Blocks.f_50228_,
            Blocks.f_50334_, Blocks.f_152496_, Blocks.f_152497_, Blocks.f_50652_,
            Blocks.f_152551_, Blocks.f_50079_, Blocks.f_50222_, Blocks.f_50470_,
            Blocks.f_50175_, Blocks.f_50281_, Blocks.f_50387_, Blocks.f_152589_,
            Blocks.f_152559_, Blocks.f_152593_, Blocks.f_50493_, Blocks.f_50440_,
            Blocks.f_50546_, Blocks.f_152549_, Blocks.f_49992_, Blocks.f_49993_,
            Blocks.f_50062_, Blocks.f_49994_, Blocks.f_50129_, Blocks.f_220864_,
            Blocks.f_50134_, Blocks.f_50137_, Blocks.f_152597_, Blocks.f_50730_,
            Blocks.f_50259_, Blocks.f_152537_, Blocks.f_50450_, Blocks.f_50752_);

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onBlockBroken(BlockEvent.BreakEvent event, ItemStack tool, EvolutionData.Selection selection) {
        if (!DEEP_DRILL.equals(selection.branchId())) {
            return;
        }
        Player player = event.getPlayer();
        if (player == null || !player.m_20069_()
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Clamps the index into 0..2 so that out-of-range levels never throw; for example, level 5
        // gives min(2, 4) = 2, which is 80 blocks.
        int range = DRILL_RANGE[Math.max(0, Math.min(DRILL_RANGE.length - 1, selection.level() - 1))];
        BlockPos origin = event.getPos();
        // Starts at offset 1, so the broken block at origin is never reported; offsets come from
        // origin.m_6625_(i).
        for (int i = 1; i <= range; i++) {
            BlockState state = level.m_8055_(origin.m_6625_(i));
            // The first block that isn't common ends the scan, and the message carries its
            // distance i and the block's name component.
            if (!isCommonRock(state)) {
                player.m_5661_(Component.m_237110_(
                        "enchant_evolution.msg.deep_drill.found",
                        Component.m_237113_(Integer.toString(i)),
                        state.m_60734_().m_49954_()), true);
                return;
            }
        }
        // Reached only when every scanned block was common rock; the message then reports the full
        // range.
        player.m_5661_(Component.m_237110_(
                "enchant_evolution.msg.deep_drill.clear",
                Component.m_237113_(Integer.toString(range))), true);
    }

    private static boolean isCommonRock(BlockState state) {
        return COMMON_ROCK.contains(state.m_60734_())
                || state.m_204336_(BlockTags.f_13061_) || state.m_204336_(BlockTags.f_13062_)
                || state.m_204336_(BlockTags.f_144274_) || state.m_204336_(BlockTags.f_13029_)
                || state.m_204336_(BlockTags.f_198156_);
    }

    @Override
    public void onWearerTick(Player wearer) {
        // All three wearer and level checks must pass before the worn level is looked up.
        if (wearer.m_9236_().f_46443_ || !wearer.m_6144_() || !wearer.m_20069_()) {
            return;
        }
        // A non-positive level means the branch isn't active, so nothing is pushed.
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, WAVE_GUARD);
        if (level <= 0) {
            return;
        }
        // The radius grows by 2 per level: level 1 gives 5, level 2 gives 7, level 3 gives 9.
        double radius = WAVE_GUARD_RADIUS_BASE + WAVE_GUARD_RADIUS_PER_LEVEL * level;
        // The box only pre-selects candidates with a fixed vertical reach of 2; the filter then
        // keeps live monsters whose squared distance is within radius squared, which trims the
        // box's corners.
        AABB box = wearer.m_20191_().m_82377_(radius, 2.0D, radius);
        for (Monster mob : wearer.m_9236_().m_6443_(Monster.class, box,
                m -> m.m_6084_() && m.m_20280_(wearer) <= radius * radius)) {
            // The push is horizontal only, so the Y difference is dropped.
            Vec3 away = new Vec3(mob.m_20185_() - wearer.m_20185_(), 0.0D, mob.m_20189_() - wearer.m_20189_());
            // A monster almost directly over or under the wearer has no usable direction to
            // normalize, so it is skipped.
            if (away.m_82556_() < 1.0E-4D) {
                continue;
            }
            // Resistance shrinks the push linearly and never reverses it; an attribute value of
            // 0.4 gives 0.08 × 0.6 = 0.048, and 1 or more gives zero horizontal push.
            double resist = Math.max(0.0D, 1.0D - mob.m_21133_(Attributes.f_22278_));
            Vec3 shove = away.m_82541_().m_82490_(WAVE_GUARD_PUSH * resist);
            // Adds a fixed 0.05 upward component on every tick the wearer's conditions hold.
            mob.m_5997_(shove.f_82479_, 0.05D, shove.f_82481_);
        }
    }

    @Override
    public void onBreakSpeed(PlayerEvent.BreakSpeed event, ItemStack tool, EvolutionData.Selection selection) {
        if (EROSION.equals(selection.branchId()) && event.getEntity().m_20069_()) {
            // Adds 1.0 to the multiplier per level, so level 2 triples the current speed.
            event.setNewSpeed(event.getNewSpeed() * (1.0F + EROSION_PER_LEVEL * selection.level()));
        }
    }
}
