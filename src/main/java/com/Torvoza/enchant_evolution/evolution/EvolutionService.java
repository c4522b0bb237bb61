/*
 * Runs the altar's server-side flow. openMenu checks the main-hand stack through evolvablePaths,
 * records the altar position for the player in OPEN_ALTARS and sends the menu packet. Each later
 * branch request in onSelectBranch first revalidates that session, then rechecks the stack, and
 * works out the next level from EvolutionData. It takes the Essence cost from the inventory and
 * only then writes the new selection and resends the menu with the refresh flag set. The static
 * session map is shared by all players; a player's entry is removed only by session, clearSession
 * or clearAll.
 */
package com.Torvoza.enchant_evolution.evolution;

import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.network.EvoNetwork;
import com.Torvoza.enchant_evolution.network.S2CEvoMenuPacket;
import com.Torvoza.enchant_evolution.registry.ModBlocks;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side logic of the evolution altar: deciding what can be evolved, consuming
 * Enchant Essence, and keeping the choice session tied to a live altar.
 */
public final class EvolutionService {

    /** Max squared distance a player may be from the altar that opened their selection session. */
    private static final double MAX_ALTAR_DISTANCE_SQR = 8.0 * 8.0;

    /** player uuid -> position of the altar that opened their selection session. */
    private static final Map<UUID, BlockPos> OPEN_ALTARS = new HashMap<>();

    private EvolutionService() {
    }

    /**
     * Paths whose enchantment is present on the stack at or above its max level.
     */
    public static List<EvolutionPath> evolvablePaths(ItemStack stack) {
        List<EvolutionPath> out = new ArrayList<>();
        // Empty stacks and stacks of the item type checked here yield no paths.
        if (stack.m_41619_() || stack.m_150930_(Items.f_42690_)) {
            return out;
        }
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (enchantments.isEmpty()) {
            return out;
        }
        for (EvolutionPath path : EvolutionRegistry.all()) {
            Integer level = enchantments.get(path.enchantment());
            // For example, if the enchantment's max level is 5, levels 5 and above qualify and
            // level 4 does not. Paths come out in registry order.
            if (level != null && level >= path.enchantment().m_6586_()) {
                out.add(path);
            }
        }
        return out;
    }

    public static int countInInventory(ServerPlayer player, Item item) {
        int total = 0;
        // Counts matching stacks across two inventory lists; consumeFromInventory removes from the
        // same two lists, so its count and its removal agree.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /** Removes exactly {@code amount} items, or nothing at all. */
    private static boolean consumeFromInventory(ServerPlayer player, Item item, int amount) {
        // Checking the total first means a shortfall removes nothing. An amount of zero or less
        // passes and removes nothing.
        if (countInInventory(player, item) < amount) {
            return false;
        }
        int remaining = amount;
        // The copied list holds the same stack objects as the inventory, so shrinking them changes
        // the inventory. The first list is drained before the second; e.g. amount 5 with stacks of
        // 3 and 4 takes 3, then 2.
        List<ItemStack> all = new ArrayList<>(player.m_150109_().f_35974_);
        all.addAll(player.m_150109_().f_35976_);
        for (ItemStack stack : all) {
            if (remaining <= 0) {
                break;
            }
            if (!stack.m_150930_(item)) {
                continue;
            }
            int take = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(take);
            remaining -= take;
        }
        player.m_150109_().m_6596_();
        return remaining <= 0;
    }

    private static void message(ServerPlayer player, String key, Component... args) {
        player.m_5661_(Component.m_237110_(key, (Object[]) args), true);
    }

    /**
     * The altar session of {@code player}, or {@code null} when there is none or it is no
     * longer valid (walked away / altar broken — selection must then be aborted).
     */
    @Nullable
    private static BlockPos session(ServerPlayer player) {
        BlockPos pos = OPEN_ALTARS.get(player.m_20148_());
        if (pos == null) {
            return null;
        }
        // The squared distance is compared with 64, so a player 9 blocks away (81) loses the
        // session.
        if (player.m_20238_(Vec3.m_82512_(pos)) > MAX_ALTAR_DISTANCE_SQR) {
            OPEN_ALTARS.remove(player.m_20148_());
            return null;
        }
        // If the block at the stored position is no longer the altar, the session is also dropped.
        if (!player.m_9236_().m_8055_(pos).m_60713_(ModBlocks.DIVINE_ALTAR.get())) {
            OPEN_ALTARS.remove(player.m_20148_());
            return null;
        }
        return pos;
    }

    /**
     * Removes the player's entry, so a later branch request gets the session_lost message.
     */
    public static void clearSession(ServerPlayer player) {
        OPEN_ALTARS.remove(player.m_20148_());
    }

    public static void clearAll() {
        OPEN_ALTARS.clear();
    }

    /** Reads the player's main-hand item, opens a session at the altar and sends the selection screen. */
    public static void openMenu(ServerPlayer player, BlockPos pos) {
        ItemStack stack = player.m_21205_();
        List<EvolutionPath> paths = evolvablePaths(stack);
        if (paths.isEmpty()) {
            message(player, "enchant_evolution.msg.nothing_to_evolve");
            return;
        }
        // A session is recorded only when something can be evolved, so opening at an altar with
        // nothing evolvable leaves any older session untouched.
        OPEN_ALTARS.put(player.m_20148_(), pos.m_7949_());
        sendMenu(player, false);
    }

    private static void sendMenu(ServerPlayer player, boolean refresh) {
        ItemStack stack = player.m_21205_();
        // Rebuilt from the current main-hand stack each time. A path without a selection is sent
        // with an empty branch id and level 0, together with the cost table and the player's
        // current Essence count.
        List<EvolutionPath> paths = evolvablePaths(stack);
        List<S2CEvoMenuPacket.Entry> entries = new ArrayList<>();
        for (EvolutionPath path : paths) {
            EvolutionData.Selection selection = EvolutionData.get(stack, path.id());
            entries.add(new S2CEvoMenuPacket.Entry(path.id().toString(),
                    selection == null ? "" : selection.branchId(),
                    selection == null ? 0 : selection.level()));
        }
        S2CEvoMenuPacket packet = new S2CEvoMenuPacket(refresh, entries, EvoConfig.essenceCosts(),
                countInInventory(player, ModItems.ENCHANT_ESSENCE.get()));
        EvoNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * Selection / evolution step: unlocks the chosen branch at level 1 or raises it one
     * level, paying Enchant Essence. Another branch than the chosen one is locked.
     */
    public static void onSelectBranch(ServerPlayer player, String pathId, String branchId) {
        // The session is checked before anything else, so a player who walked away or whose altar
        // is gone cannot evolve, even with a valid request.
        if (session(player) == null) {
            message(player, "enchant_evolution.msg.session_lost");
            return;
        }
        ResourceLocation id = ResourceLocation.m_135820_(pathId);
        EvolutionPath path = id == null ? null : EvolutionRegistry.get(id);
        if (path == null) {
            // An unknown path or branch id returns without any message.
            return;
        }
        EvolutionBranch branch = path.branch(branchId);
        if (branch == null) {
            return;
        }
        ItemStack stack = player.m_21205_();
        // The main-hand stack is read again here, so the request is checked against the item held
        // now.
        if (!evolvablePaths(stack).contains(path)) {
            message(player, "enchant_evolution.msg.not_maxed");
            return;
        }

        // With no selection the target is level 1. The same branch below its max goes up one: e.g.
        // thunder_power at 2 with max 3 targets 3, while at 3 it is refused as maxed. A different
        // branch from the stored one is refused as locked.
        EvolutionData.Selection current = EvolutionData.get(stack, path.id());
        int targetLevel;
        if (current == null) {
            targetLevel = 1;
        } else if (!current.branchId().equals(branchId)) {
            message(player, "enchant_evolution.msg.locked");
            return;
        } else if (current.level() >= branch.maxLevel()) {
            message(player, "enchant_evolution.msg.branch_maxed");
            return;
        } else {
            targetLevel = current.level() + 1;
        }

        int cost = EvoConfig.essenceCost(targetLevel);
        // Payment comes before the write, so a failed payment leaves the item unchanged.
        if (!consumeFromInventory(player, ModItems.ENCHANT_ESSENCE.get(), cost)) {
            message(player, "enchant_evolution.msg.not_enough_essence", Component.m_237113_(String.valueOf(cost)));
            return;
        }

        // put replaces the path's whole entry, so any uses or day stored for it are dropped.
        EvolutionData.put(stack, path.id(), branchId, targetLevel);
        message(player, "enchant_evolution.msg.evolved", branch.displayName(), Component.m_237113_(roman(targetLevel)));
        sendMenu(player, true);
    }

    /**
     * Levels 1 to 5 become Roman numerals; any other value, such as 0 or 6, is printed as decimal
     * digits.
     */
    public static String roman(int value) {
        return switch (value) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(value);
        };
    }
}
