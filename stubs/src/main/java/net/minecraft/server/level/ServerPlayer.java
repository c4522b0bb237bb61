// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, holding only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** The player's connection; the channel finds the sender and the receiver through it. */
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.connection = f_8906_;
    }
}
