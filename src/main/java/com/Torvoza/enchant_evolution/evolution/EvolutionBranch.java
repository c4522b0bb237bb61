package com.Torvoza.enchant_evolution.evolution;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

/**
 * One choice offered when an enchantment is fully evolved. Display text lives in
 * the language file under {@code enchant_evolution.branch.<id>.*}.
 */
public final class EvolutionBranch {

    private final String id;
    private final int maxLevel;

    public EvolutionBranch(String id, int maxLevel) {
        this.id = id;
        this.maxLevel = maxLevel;
    }

    public String id() {
        return id;
    }

    public int maxLevel() {
        return maxLevel;
    }

    public Component displayName() {
        return Component.m_237115_("enchant_evolution.branch." + id + ".name");
    }

    public Component description() {
        return Component.m_237115_("enchant_evolution.branch." + id + ".desc");
    }

    /** Description of a specific branch level, e.g. level 2 of "thunder_power" -> the ".lv2" key. */
    public Component levelDescription(int level) {
        // Clamps into 1..maxLevel so any level still yields an existing key: with maxLevel 3,
        // level 0 gives ".lv1" and level 7 gives ".lv3".
        int clamped = Math.max(1, Math.min(maxLevel, level));
        return Component.m_237115_("enchant_evolution.branch." + id + ".lv" + clamped);
    }

    /**
     * Linear scan where the first branch with a matching id wins, and null is returned when none
     * matches.
     */
    @Nullable
    public static EvolutionBranch byId(List<EvolutionBranch> branches, String id) {
        for (EvolutionBranch branch : branches) {
            if (branch.id().equals(id)) {
                return branch;
            }
        }
        return null;
    }
}
