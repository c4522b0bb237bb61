package com.Torvoza.enchant_evolution.evolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

/** What the altar offers: paths whose enchantment is at its maximum level, never on a book. */
class EvolvablePathsTest {
    @Test
    void onlyMaxLevelEnchantmentsOutsideBooksEvolve() {
        Game.level();
        List<EvolutionPath> paths = EvolutionService.evolvablePaths(Game.enchanted(Items.f_42388_, Enchantments.f_44977_, 5));
        assertEquals(List.of(new ResourceLocation("minecraft", "sharpness")), paths.stream().map(EvolutionPath::id).toList());
        assertTrue(EvolutionService.evolvablePaths(Game.enchanted(Items.f_42388_, Enchantments.f_44977_, 4)).isEmpty());
        assertTrue(EvolutionService.evolvablePaths(Game.enchanted(Items.f_42690_, Enchantments.f_44977_, 5)).isEmpty());
    }
}
