/*
 * Binds a path id to one enchantment and a fixed list of branches. Branch lookups by id are
 * delegated to EvolutionBranch.byId, and id lookups of whole paths go to EvolutionRegistry.
 */
package com.Torvoza.enchant_evolution.evolution;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * A vanilla enchantment together with its branching evolutions.
 */
public final class EvolutionPath {

    private final ResourceLocation id;
    private final Enchantment enchantment;
    private final List<EvolutionBranch> branches;

    public EvolutionPath(ResourceLocation id, Enchantment enchantment, List<EvolutionBranch> branches) {
        this.id = id;
        this.enchantment = enchantment;
        // List.copyOf takes an immutable snapshot, so later changes to the caller's list never
        // reach the path, and null elements are rejected with an exception.
        this.branches = List.copyOf(branches);
    }

    public ResourceLocation id() {
        return id;
    }

    public Enchantment enchantment() {
        return enchantment;
    }

    public List<EvolutionBranch> branches() {
        return branches;
    }

    /** Name of the base enchantment, taken from vanilla's own translation key. */
    public Component displayName() {
        return Component.m_237115_(enchantment.m_44704_());
    }

    @Nullable
    public EvolutionBranch branch(String branchId) {
        // Linear search that returns the first branch with an equal id, or null when none matches.
        return EvolutionBranch.byId(branches, branchId);
    }

    @Nullable
    public static EvolutionPath byId(ResourceLocation id) {
        // Goes through EvolutionRegistry.get, which bootstraps the registry on first use.
        return EvolutionRegistry.get(id);
    }
}
