/*
 * Carries a client's choice of a path and branch to the server and hands it to
 * EvolutionService.onSelectBranch for the sending player. The buffer constructor must read pathId
 * and then branchId, with the same 128 and 64 that encode passes, or the two fields would be
 * swapped or misread.
 */
package com.Torvoza.enchant_evolution.network;

import com.Torvoza.enchant_evolution.evolution.EvolutionService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SSelectBranchPacket {
    private final String pathId;
    private final String branchId;

    public C2SSelectBranchPacket(String pathId, String branchId) {
        this.pathId = pathId;
        this.branchId = branchId;
    }

    public C2SSelectBranchPacket(FriendlyByteBuf buf) {
        this.pathId = buf.m_130136_(128);
        this.branchId = buf.m_130136_(64);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(pathId, 128);
        buf.m_130072_(branchId, 64);
    }

    public static void handle(C2SSelectBranchPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Queued so that the service call runs on the main thread; if no server player is attached
        // to the context, nothing happens.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                EvolutionService.onSelectBranch(sender, msg.pathId, msg.branchId);
            }
        });
        context.setPacketHandled(true);
    }
}
