package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The three silk touch branches.
 *
 * <p><strong>Perfect Preserve</strong> may keep a broken container's block entity
 * data on its dropped item, so the contents travel with it.
 *
 * <p><strong>Sincerity</strong> has a per-level chance to add an
 * {@linkplain ModItems#ENCHANT_ESSENCE enchant essence} to the drops.
 *
 * <p><strong>Block Duplication</strong> doubles the block's own drop while the
 * breaker sneaks, a limited number of times per day (the charges are stored on
 * the tool).
 */
public final class SilkTouchEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "silk_touch");

    public static final String PERFECT_PRESERVE = "perfect_preserve";
    public static final String SINCERITY = "sincerity";
    public static final String BLOCK_DUPLICATION = "block_duplication";

    /** The tag a {@link BlockItem} stores its block entity data under. */
    private static final String BLOCK_ENTITY_TAG = "BlockEntityTag";

    /** Chance per roll of keeping the block entity data. */
    private static final float PRESERVE_ROLL_CHANCE = 0.5f;

    /** Essence drop chance per branch level. */
    private static final float SINCERITY_CHANCE_PER_LEVEL = 0.10f;

    /**
     * The day index is game time / 24000. For example, time 50000 is day 2, and the charges reset
     * when that index changes.
     */
    private static final long TICKS_PER_DAY = 24000L;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onBlockDrops(BlockState state, ServerLevel level, BlockPos pos,
                             @Nullable BlockEntity blockEntity, Entity breaker, ItemStack tool,
                             List<ItemStack> drops, EvolutionData.Selection selection) {
        switch (selection.branchId()) {
            case PERFECT_PRESERVE -> preserve(level, state, blockEntity, drops, selection.level());
            case SINCERITY -> {
                // Level 3 gives a 0.30 chance. At most one essence is added per break.
                if (level.f_46441_.m_188501_() < SINCERITY_CHANCE_PER_LEVEL * selection.level()) {
                    drops.add(new ItemStack(ModItems.ENCHANT_ESSENCE.get()));
                }
            }
            case BLOCK_DUPLICATION -> duplicate(level, state, breaker, tool, drops, selection.level());
            default -> {}
        }
    }

    /**
     * Called before a broken container spills its contents. On a successful
     * Perfect Preserve roll the block entity's data is saved and the block
     * entity cleared, so {@link #onBlockDrops} can attach the data to the drop.
     */
    public static void beforeContainerSpill(Player player, ServerLevel level, BlockPos pos,
                                            @Nullable BlockEntity blockEntity) {
        if (blockEntity == null) {
            return;
        }
        // Only the main-hand tool is checked here.
        EvolutionData.Selection selection = EvolutionData.get(player.m_21205_(), PATH_ID);
        if (selection == null || !PERFECT_PRESERVE.equals(selection.branchId())) {
            return;
        }
        if (!roll(level, selection.level())) {
            return;
        }
        try {
            CompoundTag data = blockEntity.m_187482_();
            // An empty tag has nothing to carry, so the block entity is left untouched and spills
            // normally.
            if (!data.m_128456_()) {
                SAVED_PAYLOADS.put(blockEntity, data);
                // A copy exists, so the original is cleared: it can no longer
                // spill when the container breaks.
                Clearable.m_18908_(blockEntity);
            }
        } catch (RuntimeException saveFailed) {
            // Not saveable → stays a plain block.
        }
    }

    /** Per BlockEntity instance: beforeContainerSpill empties the original, onBlockDrops finds a copy. */
    private static final Map<BlockEntity, CompoundTag> SAVED_PAYLOADS = new WeakHashMap<>();

    private static void preserve(ServerLevel level, BlockState state,
                                 @Nullable BlockEntity blockEntity, List<ItemStack> drops, int branchLevel) {
        if (blockEntity == null) {
            return;
        }
        // Data saved before the container spilled takes precedence.
        CompoundTag data = SAVED_PAYLOADS.remove(blockEntity);
        if (data != null) {
            // The copy is loaded back first so the cleared block entity has its contents again
            // before it spills.
            if (!attach(data, state, drops)) {
                // No drop carries the copy: the contents spill after all.
                blockEntity.m_142466_(data);
                if (blockEntity instanceof Container container) Containers.m_19002_(level, blockEntity.m_58899_(), container);
            }
            return;
        }
        // This is also reached when beforeContainerSpill rolled and failed, so such a block gets a
        // second roll here.
        if (!roll(level, branchLevel)) {
            return;
        }
        final CompoundTag saved;
        try {
            saved = blockEntity.m_187482_();
        } catch (RuntimeException unsaveable) {
            return;
        }
        if (saved.m_128456_()) {
            return;
        }
        // The block entity is cleared only after a drop carries the copy; otherwise the original
        // stays in place.
        if (attach(saved, state, drops)) {
            // The copy is now on the item; stop the block dropping the original.
            Clearable.m_18908_(blockEntity);
        }
    }

    /**
     * Attach the saved block entity data to every drop that is this block's item.
     *
     * @return whether a carrier was found
     */
    private static boolean attach(CompoundTag payload, BlockState state, List<ItemStack> drops) {
        boolean attached = false;
        for (ItemStack drop : drops) {
            // Only drops whose item places this exact block count as carriers. Every such drop
            // receives the payload.
            if (drop.m_41720_() instanceof BlockItem blockItem && blockItem.m_40614_() == state.m_60734_()) {
                drop.m_41700_(BLOCK_ENTITY_TAG, payload);
                attached = true;
            }
        }
        return attached;
    }

    /** Rolls once per branch level; any success keeps the data. */
    private static boolean roll(ServerLevel level, int branchLevel) {
        // Each roll is 50%, so level 1 gives 50%, level 2 gives 75%, and level 3 gives 87.5%.
        // Level 0 never succeeds.
        for (int i = 0; i < branchLevel; i++) {
            if (level.f_46441_.m_188501_() < PRESERVE_ROLL_CHANCE) {
                return true;
            }
        }
        return false;
    }

    private static void duplicate(ServerLevel level, BlockState state, Entity breaker,
                                  ItemStack tool, List<ItemStack> drops, int branchLevel) {
        if (!(breaker instanceof Player player) || !player.m_6144_()) {
            return;
        }
        // The host hands getDrops a copy of the tool: the charges live on the held one.
        tool = player.m_21205_();
        // Charges reset to the branch level each new day, then count down.
        long day = level.m_46468_() / TICKS_PER_DAY;
        // The first sneaking break of a day returns the branch level.
        int uses = chargesOf(tool, day, branchLevel);
        if (uses <= 0) {
            return;
        }
        boolean duplicated = false;
        for (ItemStack drop : drops) {
            if (drop.m_41720_() instanceof BlockItem blockItem && blockItem.m_40614_() == state.m_60734_()) {
                // Adding to the drop stack itself, never dropping a second stack.
                drop.m_41764_(drop.m_41613_() * 2);
                duplicated = true;
            }
        }
        // A charge is spent only when at least one drop was doubled.
        if (!duplicated) {
            return;
        }
        // The day is stored with the count, so later breaks that day read the stored uses. For
        // example, level 3 on its first use leaves 2.
        EvolutionData.setDay(tool, PATH_ID, day);
        EvolutionData.setUses(tool, PATH_ID, uses - 1);
    }

    /** Charges left for the day: the branch level on a new day, otherwise the stored count. */
    public static int chargesOf(ItemStack tool, long day, int branchLevel) {
        // A stored day that differs from today yields branchLevel, which acts as the daily reset.
        return EvolutionData.getDay(tool, PATH_ID) == day
                ? EvolutionData.getUses(tool, PATH_ID) : branchLevel;
    }
}
