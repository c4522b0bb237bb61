// Stand-in for Forge's net.minecraftforge.network.PacketDistributor, holding only what the mod uses.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who a server-to-client message reaches. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, receiver) -> receiver == player);
    /** The entity itself and the players tracking it: in one process, the players of its level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>((entity, receiver) -> receiver == entity || receiver.m_9236_() == entity.m_9236_());

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) { this.reaches = reaches; }

    public PacketTarget with(Supplier<T> input) {
        T target = input.get();
        return new PacketTarget(receiver -> reaches.test(target, receiver));
    }

    public record PacketTarget(Predicate<ServerPlayer> receivers) {
        public boolean reaches(ServerPlayer player) { return receivers.test(player); }
    }
}
