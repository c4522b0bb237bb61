/*
 * Keeps a player at full movement speed while using an item that QuickChargeEvolution marks as a
 * tactical reload. It does this by dividing the movement input by the same factor the use-item
 * slowdown applied.
 */
package com.Torvoza.enchant_evolution.client;

import com.Torvoza.enchant_evolution.integration.QuickChargeEvolution;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "enchant_evolution", value = Dist.CLIENT)
public final class TacticalReloadHandler {
    private TacticalReloadHandler() {
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        // Leaves input alone unless the player is using an item and m_20159_ is false.
        if (!player.m_6117_() || player.m_20159_()) {
            return;
        }
        if (!QuickChargeEvolution.isTacticalReload(player.m_21211_())) {
            return;
        }
        Input input = event.getInput();
        // Undo the slowdown applied while using an item.
        input.f_108566_ /= QuickChargeEvolution.USE_ITEM_SLOWDOWN;
        // Both input components need the division, or movement along one axis would stay slowed.
        input.f_108567_ /= QuickChargeEvolution.USE_ITEM_SLOWDOWN;
    }
}
