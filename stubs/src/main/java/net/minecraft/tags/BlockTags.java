// Stand-in for Minecraft's net.minecraft.tags.BlockTags, holding only what the mod uses.
package net.minecraft.tags;

import java.util.stream.Stream;
import net.minecraft.world.level.block.Block;

/**
 * Each tag is a fixed list of block ids, whereas Minecraft fills tags from data packs when they
 * load, so data-pack changes never show up here. The lists are also shorter than vanilla's:
 * mineable/pickaxe, for example, lacks stairs, slabs, furnaces and anvils.
 */
public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13029_ = TagKey.of("sand", "sand", "red_sand", "suspicious_sand");
    public static final TagKey<Block> f_13047_ = TagKey.of("ice", "ice", "packed_ice", "blue_ice", "frosted_ice");
    public static final TagKey<Block> f_13061_ = TagKey.of("base_stone_overworld",
            "stone", "granite", "diorite", "andesite", "tuff", "deepslate");
    public static final TagKey<Block> f_13062_ = TagKey.of("base_stone_nether", "netherrack", "basalt", "blackstone");
    public static final TagKey<Block> f_144274_ = TagKey.of("dirt", "dirt", "grass_block", "podzol", "coarse_dirt",
            "mycelium", "rooted_dirt", "moss_block", "mud", "muddy_mangrove_roots");
    private static final String[] TERRACOTTA = {"terracotta", "white_terracotta",
            "orange_terracotta", "magenta_terracotta", "light_blue_terracotta", "yellow_terracotta", "lime_terracotta",
            "pink_terracotta", "gray_terracotta", "light_gray_terracotta", "cyan_terracotta", "purple_terracotta",
            "blue_terracotta", "brown_terracotta", "green_terracotta", "red_terracotta", "black_terracotta"};
    public static final TagKey<Block> f_198156_ = TagKey.of("terracotta", TERRACOTTA);
    /** NEEDS_STONE_TOOL */
    public static final TagKey<Block> f_144286_ = TagKey.of("needs_stone_tool", "iron_ore", "deepslate_iron_ore",
            "iron_block", "raw_iron_block", "copper_ore", "deepslate_copper_ore", "copper_block", "lapis_ore",
            "deepslate_lapis_ore", "lapis_block", "lightning_rod");
    /** NEEDS_IRON_TOOL */
    public static final TagKey<Block> f_144285_ = TagKey.of("needs_iron_tool", "diamond_ore", "deepslate_diamond_ore",
            "diamond_block", "gold_ore", "deepslate_gold_ore", "gold_block", "raw_gold_block", "emerald_ore",
            "deepslate_emerald_ore", "emerald_block", "redstone_ore", "deepslate_redstone_ore");
    /** NEEDS_DIAMOND_TOOL */
    public static final TagKey<Block> f_144284_ = TagKey.of("needs_diamond_tool",
            "obsidian", "crying_obsidian", "netherite_block", "respawn_anchor", "ancient_debris");
    /** MINEABLE_WITH_PICKAXE (the stone, ore, metal and ice blocks) */
    public static final TagKey<Block> f_144282_ = TagKey.of("mineable/pickaxe", Stream.concat(Stream.of(TERRACOTTA), Stream.of(
            "stone", "granite", "polished_granite", "diorite", "polished_diorite", "andesite", "polished_andesite",
            "cobblestone", "mossy_cobblestone", "stone_bricks", "smooth_stone", "sandstone", "red_sandstone", "bricks",
            "netherrack", "basalt", "smooth_basalt", "blackstone", "end_stone", "magma_block", "tuff", "calcite",
            "dripstone_block", "deepslate", "cobbled_deepslate", "deepslate_tiles", "deepslate_bricks", "chiseled_deepslate",
            "ice", "packed_ice", "blue_ice", "obsidian", "crying_obsidian", "ancient_debris", "netherite_block",
            "coal_ore", "deepslate_coal_ore", "iron_ore", "deepslate_iron_ore", "copper_ore", "deepslate_copper_ore",
            "gold_ore", "deepslate_gold_ore", "nether_gold_ore", "redstone_ore", "deepslate_redstone_ore", "emerald_ore",
            "deepslate_emerald_ore", "lapis_ore", "deepslate_lapis_ore", "diamond_ore", "deepslate_diamond_ore",
            "nether_quartz_ore", "iron_block", "raw_iron_block", "copper_block", "gold_block", "raw_gold_block",
            "diamond_block", "emerald_block", "lapis_block", "respawn_anchor", "lightning_rod")).toArray(String[]::new));
}
