// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl, holding only what the mod uses.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Moves the player to the position and facing the server decided. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.m_7678_(x, y, z, yRot, xRot);
    }

    /** Vanilla packets only animate or refresh the client's view: nothing to do in the stand-in. */
    public void send(Packet<?> packet) {
    }
}
