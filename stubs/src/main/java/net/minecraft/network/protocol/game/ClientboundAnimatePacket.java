// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAnimatePacket, holding only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** An entity's swing or other animation, sent to clients. */
public class ClientboundAnimatePacket implements Packet<Object> {
    public static final int SWING_MAIN_HAND = 0;

    private final int id;
    private final int action;

    public ClientboundAnimatePacket(Entity entity, int action) {
        this.id = entity.m_19879_();
        this.action = action;
    }
}
