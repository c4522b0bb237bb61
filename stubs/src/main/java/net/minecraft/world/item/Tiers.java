// Stand-in for Minecraft's net.minecraft.world.item.Tiers, holding only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** The vanilla tool tiers: harvest level, uses, speed, attack damage bonus. */
public enum Tiers implements Tier {
    /**
     * The levels, uses, speeds and damage bonuses match the game's tiers, but these lack its
     * enchantability and repair ingredient.
     */
    WOOD(0, 59, 2.0F, 0.0F, TagKey.of("forge:needs_wood_tool")),
    STONE(1, 131, 4.0F, 1.0F, BlockTags.f_144286_),
    IRON(2, 250, 6.0F, 2.0F, BlockTags.f_144285_),
    DIAMOND(3, 1561, 8.0F, 3.0F, BlockTags.f_144284_),
    GOLD(0, 32, 12.0F, 0.0F, TagKey.of("forge:needs_gold_tool")),
    NETHERITE(4, 2031, 9.0F, 4.0F, TagKey.of("forge:needs_netherite_tool"));

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final TagKey<Block> tag;

    Tiers(int level, int uses, float speed, float damage, TagKey<Block> tag) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.tag = tag;
    }

    @Override public int m_6609_() { return uses; }
    @Override public float m_6624_() { return speed; }
    @Override public float m_6631_() { return damage; }
    @Override public int m_6604_() { return level; }
    @Override public TagKey<Block> getTag() { return tag; }
}
