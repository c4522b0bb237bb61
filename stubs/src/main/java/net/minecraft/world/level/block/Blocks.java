// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks, holding only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** Vanilla blocks the mod names, registered (with their block items) under their minecraft: ids. */
public final class Blocks {
    private Blocks() {}

    public static final Block f_50016_ = block("air", new Block(p().m_280170_().m_222994_()), false);
    public static final Block f_49990_ = block("water", liquid(p().m_280170_().m_222994_().m_60978_(100.0F)), false);
    public static final Block f_49991_ = block("lava", liquid(p().m_280170_().m_222994_().m_60978_(100.0F).m_60953_(s -> 15)), false);
    public static final Block f_50069_ = rock("stone", 1.5F, 6.0F);
    public static final Block f_50122_ = rock("granite", 1.5F, 6.0F);
    public static final Block f_50175_ = rock("polished_granite", 1.5F, 6.0F);
    public static final Block f_50228_ = rock("diorite", 1.5F, 6.0F);
    public static final Block f_50281_ = rock("polished_diorite", 1.5F, 6.0F);
    public static final Block f_50334_ = rock("andesite", 1.5F, 6.0F);
    public static final Block f_50387_ = rock("polished_andesite", 1.5F, 6.0F);
    /**
     * Unlike Minecraft, where grass, sand, gravel and similar blocks use their own subclasses with
     * extra behaviour, these are plain blocks with only a hardness.
     */
    public static final Block f_50440_ = soft("grass_block", 0.6F);
    public static final Block f_50493_ = soft("dirt", 0.5F);
    public static final Block f_50546_ = soft("coarse_dirt", 0.5F);
    public static final Block f_152549_ = soft("rooted_dirt", 0.5F);
    public static final Block f_220864_ = soft("mud", 0.5F);
    public static final Block f_49992_ = soft("sand", 0.5F);
    public static final Block f_49993_ = soft("red_sand", 0.5F);
    public static final Block f_49994_ = soft("gravel", 0.6F);
    public static final Block f_50129_ = soft("clay", 0.6F);
    public static final Block f_50652_ = rock("cobblestone", 2.0F, 6.0F);
    public static final Block f_50079_ = rock("mossy_cobblestone", 2.0F, 6.0F);
    public static final Block f_50222_ = rock("stone_bricks", 1.5F, 6.0F);
    public static final Block f_50470_ = rock("smooth_stone", 2.0F, 6.0F);
    public static final Block f_50062_ = rock("sandstone", 0.8F, 0.8F);
    public static final Block f_50134_ = rock("netherrack", 0.4F, 0.4F);
    public static final Block f_50137_ = rock("basalt", 1.25F, 4.2F);
    public static final Block f_152597_ = rock("smooth_basalt", 1.25F, 4.2F);
    public static final Block f_50730_ = rock("blackstone", 1.5F, 6.0F);
    public static final Block f_50259_ = rock("end_stone", 3.0F, 9.0F);
    public static final Block f_50450_ = block("magma_block", new Block(p().m_60999_().m_60978_(0.5F).m_60953_(s -> 3)), true);
    public static final Block f_152496_ = rock("tuff", 1.5F, 6.0F);
    public static final Block f_152497_ = rock("calcite", 0.75F, 0.75F);
    public static final Block f_152537_ = rock("dripstone_block", 1.5F, 1.0F);
    public static final Block f_152550_ = rock("deepslate", 3.0F, 6.0F);
    public static final Block f_152551_ = rock("cobbled_deepslate", 3.5F, 6.0F);
    public static final Block f_152559_ = rock("deepslate_tiles", 3.5F, 6.0F);
    public static final Block f_152589_ = rock("deepslate_bricks", 3.5F, 6.0F);
    public static final Block f_152593_ = rock("chiseled_deepslate", 3.5F, 6.0F);
    public static final Block f_50080_ = rock("obsidian", 50.0F, 1200.0F);
    public static final Block f_50752_ = block("bedrock", new Block(p().m_60913_(-1.0F, 3600000.0F).m_222994_()), true);
    public static final Block f_50126_ = block("ice", new IceBlock(p().m_60911_(0.98F).m_60978_(0.5F).m_60918_(SoundType.f_56744_).m_60955_()), true);

    private static Properties p() { return Properties.m_284310_(); }

    private static Block rock(String name, float hardness, float resistance) {
        return block(name, new Block(p().m_60999_().m_60913_(hardness, resistance)), true);
    }

    private static Block soft(String name, float hardness) { return block(name, new Block(p().m_60978_(hardness)), true); }

    /** A fluid's block: its state holds the fluid. */
    private static Block liquid(Properties properties) {
        // Unlike Minecraft, where water and lava are liquid blocks backed by the shared Fluids
        // constants, each call here makes its own anonymous fluid shared with nothing else.
        Fluid fluid = new Fluid() {};
        return new Block(properties) {
            @Override public FluidState m_5888_(BlockState state) { return fluid.m_76145_(); }
        };
    }

    private static Block block(String name, Block block, boolean withItem) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        Registry.m_122965_(BuiltInRegistries.f_256975_, id, block);
        // Unlike Minecraft, which registers block items in Items rather than with the blocks, this
        // stub registers each item here next to its block.
        if (withItem) Registry.m_122965_(BuiltInRegistries.f_257033_, id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
