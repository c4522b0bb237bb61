// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel, holding only what the mod uses.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Connection;

/** Delivers in the same process: encoded to bytes, decoded back, handled on the receiving side. */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Integer, Message<?>> byId = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        // Forge checks each predicate against the version the other side announces during the
        // handshake; here both test this channel's own version once, and deliver never consults
        // the result.
        this.versionAccepted = clientAccepts.test(version) && serverAccepts.test(version); // one process: one version
    }

    public ResourceLocation name() { return name; }
    public boolean versionAccepted() { return versionAccepted; }

    /** The registered messages, id to class. */
    public Map<Integer, Class<?>> messages() {
        Map<Integer, Class<?>> out = new LinkedHashMap<>();
        byId.forEach((id, m) -> out.put(id, m.type));
        return out;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Client to server: handled with the connected player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = Connection.serverPlayer();
        if (sender == null) throw new IllegalStateException("Not connected to a server");
        // Unlike Forge, delivery is synchronous: the message is encoded, decoded and handed to the
        // handler on the calling thread before sendToServer returns.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Server to client: reaches the client when its connected player is one of the target's receivers, handled on the client thread. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer connected = Connection.serverPlayer();
        // Forge sends to every player the target covers; here only the one connected player can be
        // reached, and any other target is dropped without error.
        if (connected != null && target.reaches(connected)) Minecraft.m_91087_().execute(() -> deliver(message, NetworkDirection.PLAY_TO_CLIENT, null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.id);
        if (m.encoder != null) m.encoder.accept(message, buf);
        Message<M> received = (Message<M>) byId.get(buf.m_130242_());
        if (received.direction != direction) throw new IllegalStateException("Message " + m.type.getName() + " sent " + direction + " but registered " + m.direction);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler.accept(received.decoder.apply(buf), () -> context);
    }

    public static class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<MSG> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs as work enqueued on the receiving side; the packet counts as handled. */
        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.handler = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (decoder == null || handler == null) throw new IllegalStateException("Message " + type.getName() + " needs a decoder and a consumer");
            if (channel.byId.containsKey(id)) throw new IllegalArgumentException("Duplicate message id " + id + " on channel " + channel.name);
            Message<MSG> m = new Message<>(id, type, direction, encoder, decoder, handler);
            channel.byId.put(id, m);
            channel.byType.put(type, m);
        }
    }
}
