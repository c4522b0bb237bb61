/*
 * Builds a fixed table of 26 paths, each with three branches of max level 3, and indexes it twice:
 * by path id and by enchantment. The table is filled lazily: every public lookup calls bootstrap
 * first, and the flag makes every call after the first return immediately. No explicit
 * initialisation call is needed. Registration order is kept by the id index and becomes the order
 * of all(), which EvolutionService iterates when it finds evolvable paths and builds menu entries.
 */
package com.Torvoza.enchant_evolution.evolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Static, hand-listed registry of all enchantment paths, looked up by path id or by
 * enchantment.
 */
public final class EvolutionRegistry {

    /**
     * LinkedHashMap so that all() returns paths in the order they are registered below.
     */
    private static final Map<ResourceLocation, EvolutionPath> BY_ID = new LinkedHashMap<>();
    /**
     * Second index over the same path objects, used only for point lookups by enchantment.
     */
    private static final Map<Enchantment, EvolutionPath> BY_ENCHANTMENT = new HashMap<>();

    /**
     * Read and written only inside the synchronized bootstrap.
     */
    private static boolean bootstrapped;

    private EvolutionRegistry() {
    }

    /** Idempotently registers every path. Runs on first access. */
    public static synchronized void bootstrap() {
        if (bootstrapped) {
            return;
        }
        // The flag is set before any registration, so a second call returns at once instead of
        // registering the paths again.
        bootstrapped = true;

        // enchantment id, enchantment, evolutions {branch id, max level}
        register(new EvolutionPath(id("channeling"), Enchantments.f_44958_, List.of(
                new EvolutionBranch("thunder_power", 3),
                new EvolutionBranch("divine_judgment", 3),
                new EvolutionBranch("thunder_pool", 3)
        )));
        // A branch's max level caps the upgrades in EvolutionService.onSelectBranch and bounds the
        // clamp in levelDescription, so a branch with max 3 needs language keys .lv1 to .lv3. Its
        // id is also the value stored as the item's chosen branch.
        register(new EvolutionPath(id("loyalty"), Enchantments.f_44955_, List.of(
                new EvolutionBranch("telekinesis", 3),
                new EvolutionBranch("soul_link", 3),
                new EvolutionBranch("boomerang", 3)
        )));
        register(new EvolutionPath(id("sharpness"), Enchantments.f_44977_, List.of(
                new EvolutionBranch("razor_edge", 3),
                new EvolutionBranch("execution", 3),
                new EvolutionBranch("bloodletting", 3)
        )));
        register(new EvolutionPath(id("power"), Enchantments.f_44988_, List.of(
                new EvolutionBranch("mighty", 3),
                new EvolutionBranch("divine_power", 3),
                new EvolutionBranch("marrow_piercer", 3)
        )));
        register(new EvolutionPath(id("protection"), Enchantments.f_44965_, List.of(
                new EvolutionBranch("vitality_hymn", 3),
                new EvolutionBranch("dauntless", 3),
                new EvolutionBranch("tenacity", 3)
        )));
        register(new EvolutionPath(id("fire_aspect"), Enchantments.f_44981_, List.of(
                new EvolutionBranch("flame", 3),
                new EvolutionBranch("scorch", 3),
                new EvolutionBranch("flame_lord", 3)
        )));
        register(new EvolutionPath(id("unbreaking"), Enchantments.f_44986_, List.of(
                new EvolutionBranch("eternal", 3),
                new EvolutionBranch("repayment", 3),
                new EvolutionBranch("affection", 3)
        )));
        register(new EvolutionPath(id("thorns"), Enchantments.f_44972_, List.of(
                new EvolutionBranch("blood_siphon", 3),
                new EvolutionBranch("painful_lament", 3),
                new EvolutionBranch("self_preservation", 3)
        )));
        // The path id is only a key; the name shown comes from the enchantment's own translation
        // key via EvolutionPath.displayName, so it need not match the enchantment's registry name.
        register(new EvolutionPath(id("fall_protection"), Enchantments.f_44967_, List.of(
                new EvolutionBranch("crater", 3),
                new EvolutionBranch("mountaineer", 3),
                new EvolutionBranch("hover", 3)
        )));
        register(new EvolutionPath(id("silk_touch"), Enchantments.f_44985_, List.of(
                new EvolutionBranch("perfect_preserve", 3),
                new EvolutionBranch("sincerity", 3),
                new EvolutionBranch("block_duplication", 3)
        )));
        register(new EvolutionPath(id("efficiency"), Enchantments.f_44984_, List.of(
                new EvolutionBranch("metal_breaker", 3),
                new EvolutionBranch("chain_reaction", 3),
                new EvolutionBranch("haste", 3)
        )));
        register(new EvolutionPath(id("fire_protection"), Enchantments.f_44966_, List.of(
                new EvolutionBranch("phoenix_rebirth", 3),
                new EvolutionBranch("guardian_flame", 3),
                new EvolutionBranch("blazing_sprint", 3)
        )));
        register(new EvolutionPath(id("smite"), Enchantments.f_44978_, List.of(
                new EvolutionBranch("holy_verdict", 3),
                new EvolutionBranch("purifying_light", 3),
                new EvolutionBranch("second_dawn", 3)
        )));
        register(new EvolutionPath(id("bane_of_arthropods"), Enchantments.f_44979_, List.of(
                new EvolutionBranch("anatomist", 3),
                new EvolutionBranch("specialist_hunter", 3),
                new EvolutionBranch("ascendance", 3)
        )));
        register(new EvolutionPath(id("looting"), Enchantments.f_44982_, List.of(
                new EvolutionBranch("xp_plunder", 3),
                new EvolutionBranch("demon_dancer", 3),
                new EvolutionBranch("life_extraction", 3)
        )));
        register(new EvolutionPath(id("fortune"), Enchantments.f_44987_, List.of(
                new EvolutionBranch("abundance", 3),
                new EvolutionBranch("treasure_hunter", 3),
                new EvolutionBranch("gear_of_fate", 3)
        )));
        register(new EvolutionPath(id("punch"), Enchantments.f_44989_, List.of(
                new EvolutionBranch("heavy_hammer", 3),
                new EvolutionBranch("shockwave", 3),
                new EvolutionBranch("shattering", 3)
        )));
        register(new EvolutionPath(id("quick_charge"), Enchantments.f_44960_, List.of(
                new EvolutionBranch("drill", 3),
                new EvolutionBranch("repeater", 3),
                new EvolutionBranch("tactical_reload", 3)
        )));
        register(new EvolutionPath(id("respiration"), Enchantments.f_44970_, List.of(
                new EvolutionBranch("in_ones_element", 3),
                new EvolutionBranch("effortless_drift", 3),
                new EvolutionBranch("tidal_ward", 3)
        )));
        register(new EvolutionPath(id("riptide"), Enchantments.f_44957_, List.of(
                new EvolutionBranch("death_thrust", 3),
                new EvolutionBranch("overdrive", 3),
                new EvolutionBranch("merciful_rain", 3)
        )));
        register(new EvolutionPath(id("frost_walker"), Enchantments.f_44974_, List.of(
                new EvolutionBranch("frost_prison", 3),
                new EvolutionBranch("ice_glide", 3),
                new EvolutionBranch("stone_cold", 3)
        )));
        register(new EvolutionPath(id("knockback"), Enchantments.f_44980_, List.of(
                new EvolutionBranch("heavy_strike", 3),
                new EvolutionBranch("relentless", 3),
                new EvolutionBranch("stunning", 3)
        )));
        register(new EvolutionPath(id("sweeping"), Enchantments.f_44983_, List.of(
                new EvolutionBranch("sprint_sweep", 3),
                new EvolutionBranch("spin_sweep", 3),
                new EvolutionBranch("quick_sweep", 3)
        )));
        register(new EvolutionPath(id("impaling"), Enchantments.f_44956_, List.of(
                new EvolutionBranch("rain_song", 3),
                new EvolutionBranch("laceration", 3),
                new EvolutionBranch("maelstrom", 3)
        )));
        register(new EvolutionPath(id("mending"), Enchantments.f_44962_, List.of(
                new EvolutionBranch("blessing", 3),
                new EvolutionBranch("practice_makes_perfect", 3),
                new EvolutionBranch("silent_companion", 3)
        )));
        register(new EvolutionPath(id("aqua_affinity"), Enchantments.f_44971_, List.of(
                new EvolutionBranch("deep_drill", 3),
                new EvolutionBranch("wave_guard", 3),
                new EvolutionBranch("erosion", 3)
        )));
    }

    /**
     * Every path id is in the minecraft namespace. Its string form, e.g. "minecraft:channeling",
     * is the key under which EvolutionData stores that path's entry, so changing a path string
     * here leaves entries on existing items unread.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    /**
     * A second path with the same id or the same enchantment replaces the earlier one in that
     * index. If only the enchantment is shared, BY_ID keeps both paths while BY_ENCHANTMENT points
     * to the later one.
     */
    private static void register(EvolutionPath path) {
        BY_ID.put(path.id(), path);
        BY_ENCHANTMENT.put(path.enchantment(), path);
    }

    public static List<EvolutionPath> all() {
        bootstrap();
        // Each call returns a new unmodifiable copy in registration order, so callers can neither
        // change the registry nor see later registrations through the list.
        return Collections.unmodifiableList(new ArrayList<>(BY_ID.values()));
    }

    @Nullable
    public static EvolutionPath get(ResourceLocation id) {
        // Lazily bootstraps, so the first lookup from any caller fills the table.
        bootstrap();
        return BY_ID.get(id);
    }

    @Nullable
    public static EvolutionPath get(Enchantment enchantment) {
        bootstrap();
        // Keyed by the Enchantment object; an enchantment without a path yields null.
        return BY_ENCHANTMENT.get(enchantment);
    }
}
