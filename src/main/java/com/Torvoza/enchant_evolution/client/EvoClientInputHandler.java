/*
 * Client-side input hooks for the evolution abilities. A left click on empty air sends a data-free
 * request packet to the server, but only when the held gear qualifies. A spinning flag, set from
 * ClientPayloadHandler.handleSpin for the local player, makes the movement-input event clear the
 * player's input. Movement stays cleared until the flag is turned off again.
 */
package com.Torvoza.enchant_evolution.client;

import com.Torvoza.enchant_evolution.EnchantEvolutionMod;
import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;
import com.Torvoza.enchant_evolution.integration.KnockbackEvolution;
import com.Torvoza.enchant_evolution.integration.SweepingEvolution;
import com.Torvoza.enchant_evolution.network.C2SEvoLeftClickPacket;
import com.Torvoza.enchant_evolution.network.EvoNetwork;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = EnchantEvolutionMod.MOD_ID, value = Dist.CLIENT)
public final class EvoClientInputHandler {
    /**
     * Marked volatile so a value written by whichever thread runs handleSpin is seen by the input
     * event without locking.
     */
    private static volatile boolean spinning;

    private EvoClientInputHandler() {
    }

    public static void setSpinning(boolean value) {
        spinning = value;
    }

    /**
     * Left-click on empty air requests a spin from the server when
     * {@link SweepingEvolution#canRequestSpin} allows it, or a blink when Relentless is held.
     */
    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // Both conditions are checked on the client to avoid sending useless packets; the packet
        // itself carries no information about which ability applies.
        Player player = event.getEntity();
        if (SweepingEvolution.canRequestSpin(player) || EvolutionHandlers.bestHeldLevel(player,
                KnockbackEvolution.PATH_ID, KnockbackEvolution.RELENTLESS) > 0) {
            EvoNetwork.CHANNEL.sendToServer(new C2SEvoLeftClickPacket());
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Returns early in the normal case, so input is only changed while spinning.
        if (!spinning) {
            return;
        }
        Input input = event.getInput();
        // Both fields are reset on every input update, not once, because the game rebuilds the
        // input each tick. Other fields of Input are left untouched.
        input.f_108566_ = 0.0F;
        input.f_108567_ = 0.0F;
    }
}
