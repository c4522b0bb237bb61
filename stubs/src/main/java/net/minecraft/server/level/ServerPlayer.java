// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, holding only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import standin.Connection;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** The player's connection; the channel finds the sender and the receiver through it. */
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerGamePacketListenerImpl connection;
    /** Block breaking for this player. */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public final ServerPlayerGameMode gameMode = f_8941_;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.connection = f_8906_;
    }

    /** Sent to the client connected as this player, which shows it. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Messages to any other player are dropped. Minecraft sends each player's message to that
        // player's own client.
        if (Connection.serverPlayer() == this && Connection.clientPlayer() != null) Connection.clientPlayer().m_5661_(message, actionBar);
    }
}
