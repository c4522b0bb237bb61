package com.Torvoza.enchant_evolution.client;

import com.Torvoza.enchant_evolution.network.S2CEvoMenuPacket;

import net.minecraft.client.Minecraft;

public final class ClientPayloadHandler {
    private ClientPayloadHandler() {
    }

    /**
     * Opens the evolution screen. {@code packet.refresh()} means the screen is already
     * open: update it in place instead of closing and reopening the GUI.
     */
    public static void handleMenu(S2CEvoMenuPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Return early when f_91074_ is null, so no screen is opened or updated.
        if (minecraft.f_91074_ == null) {
            return;
        }
        if (packet.refresh()) {
            if (minecraft.f_91080_ instanceof EvolutionScreen screen) {
                screen.apply(packet);
            }
            // Nothing to update if the screen is no longer open.
            return;
        }
        minecraft.m_91152_(new EvolutionScreen(packet));
    }

    /**
     * Only the entity matching the local f_91074_ gets its movement locked; SpinRingRenderer is
     * told about every entity, so other players' spins still draw.
     */
    public static void handleSpin(int entityId, boolean active, int intervalTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_19879_() == entityId) {
            EvoClientInputHandler.setSpinning(active);
        }
        SpinRingRenderer.accept(entityId, active, intervalTicks);
    }
}
