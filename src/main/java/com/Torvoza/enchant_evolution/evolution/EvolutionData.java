/*
 * Stores and reads per-path evolution state in a compound under ROOT_KEY in the stack's tag, with
 * one sub-compound per path id string holding branch, level, uses and day. Every read goes through
 * root and entry, which return null for an empty stack, a missing or non-compound root, or an
 * empty root. put is the only method that creates entries; setUses and setDay go through mutate,
 * which changes only an entry that already exists, so put must run first for a path. remove drops
 * the whole root once its last entry is gone.
 */
package com.Torvoza.enchant_evolution.evolution;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Per-item, per-enchantment evolution state, layered on top of the enchantment as
 * sibling data in the item's NBT (leaving ench/StoredEnchantments untouched).
 *
 * Layout:
 *   "EnchantEvolution": { "<path id>": { "branch": "<branch id>", "level": <int>,
 *                                        "uses": <int>, "day": <long> } }
 */
public final class EvolutionData {

    public static final String ROOT_KEY = "EnchantEvolution";
    private static final String BRANCH_KEY = "branch";
    private static final String LEVEL_KEY = "level";
    private static final String USES_KEY = "uses";
    private static final String DAY_KEY = "day";

    private EvolutionData() {
    }

    /**
     * Pair built only by get, so a Selection obtained there always has a non-empty branch id and a
     * level of at least 1.
     */
    public record Selection(String branchId, int level) {
    }

    @Nullable
    public static Selection get(ItemStack stack, ResourceLocation pathId) {
        CompoundTag entry = entry(stack, pathId);
        if (entry == null) {
            return null;
        }
        // An entry only counts as a selection once a branch and a positive level are set.
        String branch = entry.m_128461_(BRANCH_KEY);
        int level = entry.m_128451_(LEVEL_KEY);
        if (branch.isEmpty() || level <= 0) {
            return null;
        }
        return new Selection(branch, level);
    }

    /**
     * True only when get yields a selection, so an entry holding just uses or day does not count.
     */
    public static boolean has(ItemStack stack, ResourceLocation pathId) {
        return get(stack, pathId) != null;
    }

    /**
     * Looks at the root alone: any non-empty root counts, even when none of its entries would
     * parse into a Selection.
     */
    public static boolean hasAny(ItemStack stack) {
        return root(stack) != null;
    }

    /** Writes the chosen branch and level as a fresh entry for the path. */
    public static void put(ItemStack stack, ResourceLocation pathId, String branchId, int level) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag root = tag.m_128469_(ROOT_KEY);
        // Because the entry is built new, any uses or day already stored for this path are
        // dropped; they must be written again after put if they are needed.
        CompoundTag entry = new CompoundTag();
        entry.m_128359_(BRANCH_KEY, branchId);
        entry.m_128405_(LEVEL_KEY, level);
        root.m_128365_(pathId.toString(), entry);
        // Storing root back under ROOT_KEY ensures the new entry ends up in the stack's tag
        // whether or not a root existed before.
        tag.m_128365_(ROOT_KEY, root);
    }

    public static void remove(ItemStack stack, ResourceLocation pathId) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(ROOT_KEY, Tag.TAG_COMPOUND)) {
            return;
        }
        CompoundTag root = tag.m_128469_(ROOT_KEY);
        root.m_128473_(pathId.toString());
        // An emptied root is deleted so that root and hasAny report no evolution data afterwards;
        // otherwise the changed root is written back.
        if (root.m_128456_()) {
            tag.m_128473_(ROOT_KEY);
        } else {
            tag.m_128365_(ROOT_KEY, root);
        }
    }

    public static int getUses(ItemStack stack, ResourceLocation pathId) {
        CompoundTag entry = entry(stack, pathId);
        // A path with no entry reads as 0 uses.
        return entry == null ? 0 : entry.m_128451_(USES_KEY);
    }

    public static void setUses(ItemStack stack, ResourceLocation pathId, int uses) {
        // Has no effect unless the path already has an entry (see mutate).
        mutate(stack, pathId, entry -> entry.m_128405_(USES_KEY, uses));
    }

    public static long getDay(ItemStack stack, ResourceLocation pathId) {
        CompoundTag entry = entry(stack, pathId);
        // -1 means no day is recorded, either because the path has no entry or because the entry
        // lacks the day key; a fresh entry from put reads -1 until setDay runs.
        return entry == null || !entry.m_128441_(DAY_KEY) ? -1L : entry.m_128454_(DAY_KEY);
    }

    public static void setDay(ItemStack stack, ResourceLocation pathId, long day) {
        mutate(stack, pathId, entry -> entry.m_128356_(DAY_KEY, day));
    }

    /** Every evolved path on the stack with its chosen branch and level. */
    public static Map<ResourceLocation, Selection> readAll(ItemStack stack) {
        // LinkedHashMap keeps the paths in the order the root's keys are iterated.
        Map<ResourceLocation, Selection> out = new LinkedHashMap<>();
        CompoundTag root = root(stack);
        if (root == null) {
            return out;
        }
        for (String key : root.m_128431_()) {
            // Keys that do not parse as a resource location are skipped instead of failing the
            // whole read.
            ResourceLocation id = ResourceLocation.m_135820_(key);
            if (id == null) {
                continue;
            }
            // Each entry is re-read through get, so entries without a branch or a positive level
            // are left out of the result.
            Selection selection = get(stack, id);
            if (selection != null) {
                out.put(id, selection);
            }
        }
        return out;
    }

    @Nullable
    private static CompoundTag entry(ItemStack stack, ResourceLocation pathId) {
        CompoundTag root = root(stack);
        if (root == null) {
            return null;
        }
        String key = pathId.toString();
        // A key that holds a non-compound value is treated as having no entry.
        return root.m_128425_(key, Tag.TAG_COMPOUND) ? root.m_128469_(key) : null;
    }

    private static void mutate(ItemStack stack, ResourceLocation pathId, Consumer<CompoundTag> action) {
        // Silently returns on an empty stack, a missing root or a missing entry, so mutate never
        // creates data.
        if (stack.m_41619_()) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128425_(ROOT_KEY, Tag.TAG_COMPOUND)) {
            return;
        }
        CompoundTag root = tag.m_128469_(ROOT_KEY);
        String key = pathId.toString();
        if (!root.m_128425_(key, Tag.TAG_COMPOUND)) {
            return;
        }
        CompoundTag entry = root.m_128469_(key);
        action.accept(entry);
        // Both the entry and the root are put back so the change is stored in the stack's tag.
        root.m_128365_(key, entry);
        tag.m_128365_(ROOT_KEY, root);
    }

    @Nullable
    private static CompoundTag root(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(ROOT_KEY, Tag.TAG_COMPOUND)) {
            return null;
        }
        CompoundTag root = tag.m_128469_(ROOT_KEY);
        // An empty root compound is treated the same as no root at all.
        return root.m_128456_() ? null : root;
    }
}
