// Stand-in for Forge's net.minecraftforge.common.TierSortingRegistry, holding only what the mod uses.
package net.minecraftforge.common;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The vanilla tiers lowest first, as Forge sorts them; a tier harvests a block unless it carries a higher tier's tag. */
public final class TierSortingRegistry {
    private static final List<Tier> SORTED = List.of(Tiers.WOOD, Tiers.GOLD, Tiers.STONE, Tiers.IRON, Tiers.DIAMOND, Tiers.NETHERITE);

    private TierSortingRegistry() {}

    public static List<Tier> getSortedTiers() { return SORTED; }

    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        int index = SORTED.indexOf(tier);
        if (index < 0) throw new IllegalArgumentException("Unsorted tier " + tier);
        for (Tier higher : SORTED.subList(index + 1, SORTED.size())) {
            TagKey<Block> tag = higher.getTag();
            if (tag != null && state.m_204336_(tag)) return false;
        }
        return true;
    }
}
