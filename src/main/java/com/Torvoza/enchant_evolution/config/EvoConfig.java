/*
 * Defines every common config entry in one static initializer and builds SPEC from them; push/pop
 * groups the entries into the sections evolution, essence, loyalty, explosions and fortune. Each
 * entry is read through a static getter. The id lists are checked element by element with isId and
 * parsed into ResourceLocations by ids on every read. Essence costs are copied and then looked up
 * by branch level with clamping. validate checks only the built-in cost defaults against
 * BRANCH_LEVELS, so it needs no loaded file.
 */
package com.Torvoza.enchant_evolution.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config ({@code config/enchant_evolution-common.toml}): essence costs, respec, essence
 * drops, soul-link reach and the explosion switches.
 */
public final class EvoConfig {
    /** Branch levels the essence costs must cover. */
    private static final int BRANCH_LEVELS = 3;

    /**
     * Only each element is validated, as a positive Integer, and not the list length, so
     * essenceCost has to cope with short or empty lists.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> ESSENCE_COSTS;
    private static final ForgeConfigSpec.BooleanValue ALLOW_RESPEC;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ESSENCE_MOB_WHITELIST;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ESSENCE_BOSS_MOBS;
    private static final ForgeConfigSpec.DoubleValue SOUL_LINK_MAX_DISTANCE;
    private static final ForgeConfigSpec.DoubleValue SOUL_LINK_CORRECTION_RANGE;
    private static final ForgeConfigSpec.BooleanValue SHATTERING_BREAKS_TERRAIN;
    private static final ForgeConfigSpec.BooleanValue SHATTERING_SELF_DAMAGE;
    private static final ForgeConfigSpec.BooleanValue EXPLOSION_SELF_DAMAGE;
    private static final ForgeConfigSpec.BooleanValue JUDGMENT_BREAKS_TERRAIN;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> TREASURE_HUNTER_DROPS;

    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push opens a named section and the matching pop closes it, so a key defined between
        // them sits inside it, for example evolution.essenceCosts.
        builder.push("evolution");
        ESSENCE_COSTS = builder.comment("Enchant Essence paid for branch level I, II and III.")
                .defineList("essenceCosts", List.of(4, 8, 16), o -> o instanceof Integer i && i > 0);
        ALLOW_RESPEC = builder.comment("Whether the Divine Respec Stone may clear an item's evolutions.")
                .define("allowRespec", true);
        builder.pop();

        builder.push("essence");
        ESSENCE_MOB_WHITELIST = builder.comment("Mobs that drop an essence 1% of the time when killed by a player.")
                .defineList("mobWhitelist", List.of("minecraft:zombie", "minecraft:skeleton", "minecraft:creeper",
                        "minecraft:spider", "minecraft:enderman", "minecraft:witch"), EvoConfig::isId);
        ESSENCE_BOSS_MOBS = builder.comment("Bosses that drop 3-6 essences when killed by a player.")
                .defineList("bossMobs", List.of("minecraft:ender_dragon", "minecraft:wither",
                        "minecraft:elder_guardian", "minecraft:warden"), EvoConfig::isId);
        builder.pop();

        builder.push("loyalty");
        SOUL_LINK_MAX_DISTANCE = builder.comment("Distance after which a Soul-Link trident turns back.")
                .defineInRange("soulLinkMaxDistance", 48.0, 1.0, 256.0);
        SOUL_LINK_CORRECTION_RANGE = builder.comment("Range in which a Soul-Link trident corrects towards a target; 0 disables it.")
                .defineInRange("soulLinkCorrectionRange", 4.0, 0.0, 32.0);
        builder.pop();

        builder.push("explosions");
        SHATTERING_BREAKS_TERRAIN = builder.comment("Whether Punch Shattering explosions break blocks.")
                .define("shatteringBreaksTerrain", false);
        SHATTERING_SELF_DAMAGE = builder.comment("Whether Punch Shattering explosions hurt the shooter.")
                .define("shatteringSelfDamage", false);
        EXPLOSION_SELF_DAMAGE = builder.comment("Whether Channeling Divine Judgment explosions hurt the thrower.")
                .define("explosionSelfDamage", false);
        JUDGMENT_BREAKS_TERRAIN = builder.comment("Whether Channeling Divine Judgment explosions break blocks.")
                .define("judgmentBreaksTerrain", false);
        builder.pop();

        builder.push("fortune");
        TREASURE_HUNTER_DROPS = builder.comment("Items Fortune Treasure Hunter may add to block drops.")
                .defineList("treasureHunterDrops", List.of("minecraft:diamond", "minecraft:emerald",
                        "minecraft:gold_ingot", "minecraft:lapis_lazuli"), EvoConfig::isId);
        builder.pop();

        SPEC = builder.build();
    }

    private EvoConfig() {}

    /**
     * Element check for the three id lists: a value passes only if it is a String and m_135820_
     * gives non-null for it.
     */
    private static boolean isId(Object o) {
        return o instanceof String s && ResourceLocation.m_135820_(s) != null;
    }

    /**
     * Parses the stored strings again with m_135820_ on every call and returns a new unmodifiable
     * list in file order; nothing is cached.
     */
    private static List<ResourceLocation> ids(ForgeConfigSpec.ConfigValue<List<? extends String>> value) {
        return value.get().stream().map(ResourceLocation::m_135820_).toList();
    }

    /** Checks the defaults: one positive essence cost per branch level. Runs before the file is loaded. */
    public static void validate() {
        // Uses getDefault rather than get, so it inspects the built-in list, not the loaded file;
        // a file with too few costs is not caught here.
        List<? extends Integer> costs = ESSENCE_COSTS.getDefault();
        // At least BRANCH_LEVELS entries are required and extras are allowed; the default 4, 8, 16
        // has three positive entries and passes.
        if (costs.size() < BRANCH_LEVELS || costs.stream().anyMatch(c -> c <= 0)) {
            throw new IllegalStateException("essenceCosts needs a positive cost for each of " + BRANCH_LEVELS + " levels");
        }
    }

    /**
     * List.copyOf gives an unmodifiable copy, so callers cannot change the list the config holds.
     */
    public static List<Integer> essenceCosts() {
        return List.copyOf(ESSENCE_COSTS.get());
    }

    /** Cost of branch level {@code level}; levels past the list pay its last entry. */
    public static int essenceCost(int level) {
        List<Integer> costs = essenceCosts();
        // Levels are 1-based and clamped into the list. With 4, 8, 16: level 1 gives 4, level 3
        // gives 16, level 5 gives 16 (the last entry), and level 0 or below gives 4 (the first
        // entry). An empty list gives 0.
        return costs.isEmpty() ? 0 : costs.get(Math.max(0, Math.min(costs.size() - 1, level - 1)));
    }

    /**
     * This getter and those below read the current config value on each call; this class stores no
     * copy.
     */
    public static boolean allowRespec() {
        return ALLOW_RESPEC.get();
    }

    public static List<ResourceLocation> essenceMobWhitelist() {
        return ids(ESSENCE_MOB_WHITELIST);
    }

    public static List<ResourceLocation> essenceBossMobs() {
        return ids(ESSENCE_BOSS_MOBS);
    }

    public static double soulLinkMaxDistance() {
        return SOUL_LINK_MAX_DISTANCE.get();
    }

    public static double soulLinkCorrectionRange() {
        return SOUL_LINK_CORRECTION_RANGE.get();
    }

    public static boolean shatteringBreaksTerrain() {
        return SHATTERING_BREAKS_TERRAIN.get();
    }

    public static boolean shatteringSelfDamage() {
        return SHATTERING_SELF_DAMAGE.get();
    }

    public static boolean explosionSelfDamage() {
        return EXPLOSION_SELF_DAMAGE.get();
    }

    public static boolean judgmentBreaksTerrain() {
        return JUDGMENT_BREAKS_TERRAIN.get();
    }

    public static List<ResourceLocation> treasureHunterDrops() {
        return ids(TREASURE_HUNTER_DROPS);
    }
}
