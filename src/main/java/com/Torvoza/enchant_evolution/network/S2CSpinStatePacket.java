/*
 * Tells the client that an entity's spin state has changed, carrying the entity id, an active flag
 * and an interval in ticks, and passes these to ClientPayloadHandler.handleSpin on the client main
 * thread. The buffer constructor reads entityId, active and intervalTicks in the same order encode
 * writes them.
 */
package com.Torvoza.enchant_evolution.network;

import com.Torvoza.enchant_evolution.client.ClientPayloadHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CSpinStatePacket {
    private final int entityId;
    private final boolean active;
    private final int intervalTicks;

    public S2CSpinStatePacket(int entityId, boolean active, int intervalTicks) {
        this.entityId = entityId;
        this.active = active;
        this.intervalTicks = intervalTicks;
    }

    public S2CSpinStatePacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.active = buf.readBoolean();
        this.intervalTicks = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.writeBoolean(active);
        buf.m_130130_(intervalTicks);
    }

    public static void handle(S2CSpinStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor ensures that the client-only handler is reached only when running on the
        // client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPayloadHandler.handleSpin(msg.entityId, msg.active, msg.intervalTicks)));
        context.setPacketHandled(true);
    }
}
