// Stand-in for Minecraft's net.minecraft.world.item.Tier, holding only what the mod uses.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public interface Tier {
    /** getUses */
    int m_6609_();

    /** getSpeed */
    float m_6624_();

    /** getAttackDamageBonus */
    float m_6631_();

    /** getLevel */
    int m_6604_();

    /** Forge: blocks that need at least this tier, or null */
    @Nullable
    default TagKey<Block> getTag() {
        return null;
    }
}
