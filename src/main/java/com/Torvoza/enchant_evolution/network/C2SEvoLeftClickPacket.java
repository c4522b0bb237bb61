/*
 * Carries no data, because the constructors and encode read and write nothing, so the packet's
 * arrival is the whole message. handle hands its work to enqueueWork to run on the server thread.
 * There, if a sender is present, it runs the sweep handler and then the knockback handler. The
 * packet is marked handled at once, before that queued work runs.
 */
package com.Torvoza.enchant_evolution.network;

import com.Torvoza.enchant_evolution.integration.KnockbackEvolution;
import com.Torvoza.enchant_evolution.integration.SweepingEvolution;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty client-to-server message: the player left-clicked the air. The server runs the
 * left-click evolutions (spin sweep, relentless) for the sender.
 */
public class C2SEvoLeftClickPacket {
    public C2SEvoLeftClickPacket() {
    }

    public C2SEvoLeftClickPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public static void handle(C2SEvoLeftClickPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // With a null sender both handlers are skipped.
            if (sender != null) {
                SweepingEvolution.onEmptyLeftClick(sender);
                KnockbackEvolution.onEmptyLeftClick(sender);
            }
        });
        context.setPacketHandled(true);
    }
}
