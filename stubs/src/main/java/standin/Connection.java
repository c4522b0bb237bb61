// Stand-in host: the one connection of this one-process game (server player and client player).
package standin;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Connection {
    private static ServerPlayer serverPlayer;
    private static LocalPlayer clientPlayer;

    private Connection() {}

    /** Connects the client as this player; both sides must accept every channel's version. */
    public static void connect(ServerPlayer server, LocalPlayer client) {
        for (SimpleChannel channel : NetworkRegistry.channels())
            if (!channel.versionAccepted()) throw new IllegalStateException("Channel " + channel.name() + " refuses the protocol version");
        serverPlayer = server;
        clientPlayer = client;
        // the client's own player carries the server's network id and is an entity of the client level
        client.m_20234_(server.m_19879_());
        if (client.m_9236_().m_6815_(client.m_19879_()) != client) client.m_9236_().m_7967_(client);
    }

    public static ServerPlayer serverPlayer() { return serverPlayer; }
    public static LocalPlayer clientPlayer() { return clientPlayer; }
}
