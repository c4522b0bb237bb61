/*
 * Builds a pickaxe with three enchantments and records a level 3 Block Duplication evolution on
 * its Silk Touch path, stored with day 5 and one use. It then reads the tooltip a client player
 * sees on day 5. It expects the enchantment lines, the evolved path line, the duplication charges
 * and an evolve hint. Moving the stored day back to 4 must show the charges restored.
 */
package com.Torvoza.enchant_evolution.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.integration.SilkTouchEvolution;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

/** The item tooltip: evolved paths, paths that can still evolve, Block Duplication's charges left today. */
class EvolutionTooltipTest {
    @Test
    void linesPerEvolvedAndEvolvablePathWithTodaysDuplicationCharges() {
        Game.level();
        ClientLevel level = new ClientLevel(42L);
        // A day is 24000 ticks, so 5 * 24000 + 100 is just into day 5, the same day stored on the
        // pick.
        level.setDayTime(5 * 24000L + 100);
        LocalPlayer viewer = new LocalPlayer(level, "Viewer");
        ItemStack pick = Game.enchanted(Items.f_42390_, Enchantments.f_44985_, 1);
        pick.m_41663_(Enchantments.f_44984_, 5);
        pick.m_41663_(Enchantments.f_44986_, 2);
        EvolutionData.put(pick, SilkTouchEvolution.PATH_ID, SilkTouchEvolution.BLOCK_DUPLICATION, 3);
        EvolutionData.setDay(pick, SilkTouchEvolution.PATH_ID, 5);
        // With the stored day equal to today, the tooltip shows 1 charge left. With an earlier
        // stored day it shows 3, so the stored use counts only on the day it was recorded.
        EvolutionData.setUses(pick, SilkTouchEvolution.PATH_ID, 1);

        // Only Efficiency gets the evolve hint. Silk Touch already has an evolution, and
        // Unbreaking is at II.
        assertEquals(List.of("Diamond Pickaxe", "Silk Touch", "Efficiency V", "Unbreaking II",
                "Silk Touch: Block Duplication III", "Duplication charges left today: 1",
                "Efficiency can evolve at a Divine Altar"), lines(pick, viewer));
        EvolutionData.setDay(pick, SilkTouchEvolution.PATH_ID, 4);
        assertEquals("Duplication charges left today: 3", lines(pick, viewer).get(5), "a new day restores the charges");
    }

    private static List<String> lines(ItemStack stack, LocalPlayer viewer) {
        // Each tooltip component is flattened to its plain string so whole lines can be compared.
        return stack.m_41651_(viewer, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }
}
