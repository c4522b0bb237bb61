package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Evolution branches for Efficiency:
 * <ul>
 *   <li>{@code haste} — extra break speed per level.</li>
 *   <li>{@code metal_breaker} — harvests blocks as if the tool's tier were
 *       higher.</li>
 *   <li>{@code chain_reaction} — breaking a block also breaks the blocks in a
 *       cube around it.</li>
 * </ul>
 */
public final class EfficiencyEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "efficiency");

    public static final String METAL_BREAKER = "metal_breaker";
    public static final String CHAIN_REACTION = "chain_reaction";
    public static final String HASTE = "haste";

    /** Break-speed bonus per selected Haste level. */
    private static final float HASTE_PER_LEVEL = 0.50F;

    /** Set while Chain Reaction is breaking blocks, so the breaks it causes don't chain further. */
    private static final ThreadLocal<Boolean> CHAINING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onHarvestCheck(PlayerEvent.HarvestCheck event, ItemStack tool, EvolutionData.Selection selection) {
        // This branch only turns a denied harvest into an allowed one and never revokes one.
        if (!METAL_BREAKER.equals(selection.branchId()) || event.canHarvest()) {
            return;
        }
        if (canHarvestWithBonus(tool, event.getTargetBlock(), selection.level())) {
            event.setCanHarvest(true);
        }
    }

    /**
     * Whether the tool could harvest the block if its tier were {@code bonus}
     * steps higher in the sorted {@link TierSortingRegistry} tier list.
     */
    private static boolean canHarvestWithBonus(ItemStack tool, BlockState state, int bonus) {
        if (!(tool.m_41720_() instanceof TieredItem tiered)) {
            return false;
        }
        List<Tier> tiers = TierSortingRegistry.getSortedTiers();
        int index = tiers.indexOf(tiered.m_43314_());
        // A tier missing from the sorted list gets no bonus at all.
        if (index < 0) {
            return false;
        }
        // The result is clamped to the highest tier. For example, index 3 of 5 tiers with bonus 3
        // uses index 4.
        int upgraded = Math.min(tiers.size() - 1, index + bonus);
        return TierSortingRegistry.isCorrectTierForDrops(tiers.get(upgraded), state);
    }

    /** Base break progress per tick for each Metal Breaker level. */
    private static final float[] UNBREAKABLE_PROGRESS = {0.003F, 0.006F, 0.01F};

    /** Absolute cap on the break-speed feeding {@link #UNBREAKABLE_PROGRESS}. */
    private static final float UNBREAKABLE_SPEED_CAP = 4.0F;

    /** The Metal Breaker level of the player's main-hand item, or 0 if it doesn't have that branch. */
    public static int metalBreakerLevel(Player player) {
        // Only the main-hand item is checked. An item without a selection on this path yields 0.
        EvolutionData.Selection selection = EvolutionData.get(player.m_21205_(), PATH_ID);
        return selection != null && METAL_BREAKER.equals(selection.branchId()) ? selection.level() : 0;
    }

    /**
     * Per-tick break progress for the given Metal Breaker level: the level's base
     * progress scaled by the player's destroy speed, clamped between 1 and
     * {@link #UNBREAKABLE_SPEED_CAP}.
     */
    public static float unbreakableProgress(Player player, BlockState state, int branchLevel) {
        // Levels below 1 use the first entry, and levels above 3 use the last.
        int index = Math.max(0, Math.min(UNBREAKABLE_PROGRESS.length - 1, branchLevel - 1));
        // Speed is clamped to the range 1 to 4. Level 3 at speed 10 gives 0.01 × 4 = 0.04 per
        // tick, so about 25 ticks to break.
        float speed = Math.min(UNBREAKABLE_SPEED_CAP, Math.max(1.0F, player.m_36281_(state)));
        return UNBREAKABLE_PROGRESS[index] * speed;
    }

    @Override
    public void onBreakSpeed(PlayerEvent.BreakSpeed event, ItemStack tool, EvolutionData.Selection selection) {
        if (HASTE.equals(selection.branchId())) {
            // The multiplier is 1 + 0.5 per level, so level 2 doubles the speed.
            event.setNewSpeed(event.getNewSpeed() * (1.0F + HASTE_PER_LEVEL * selection.level()));
        }
    }

    @Override
    public void onBlockBroken(BlockEvent.BreakEvent event, ItemStack tool, EvolutionData.Selection selection) {
        // The breaks made below fire their own break events. The flag stops those from chaining
        // again.
        if (!CHAIN_REACTION.equals(selection.branchId()) || CHAINING.get()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // The cube side is level + 1, split around the origin. Level 2 spans -1..1, while level 1
        // spans -1..0 and level 3 spans -2..1, so even sides reach one further on the negative
        // side.
        int side = selection.level() + 1;
        int lower = -(side / 2);
        int upper = side - side / 2 - 1;
        BlockPos origin = event.getPos().m_7949_();

        // The flag is cleared in finally, so an exception can't leave chaining switched off on
        // this thread.
        CHAINING.set(Boolean.TRUE);
        try {
            for (BlockPos pos : BlockPos.m_121940_(
                    origin.m_7918_(lower, lower, lower),
                    origin.m_7918_(upper, upper, upper))) {
                // The origin was already broken by the triggering event.
                if (pos.equals(origin)) {
                    continue;
                }
                BlockState state = level.m_8055_(pos);
                // Blocks that fail the first state check, have a negative hardness, or can't be
                // harvested by the player are left in place.
                if (state.m_60795_() || state.m_60800_(level, pos) < 0F || !player.m_36298_(state)) {
                    continue;
                }
                // as the player's own break: its event, the tool's wear and its drops
                player.f_8941_.m_9280_(pos);
            }
        } finally {
            CHAINING.set(Boolean.FALSE);
        }
    }
}
