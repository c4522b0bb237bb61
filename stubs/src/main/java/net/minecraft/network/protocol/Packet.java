// Stand-in for Minecraft's net.minecraft.network.protocol.Packet, holding only what the mod uses.
package net.minecraft.network.protocol;

/** A vanilla packet a connection sends; the stand-in keeps it as a plain object. */
public interface Packet<T> {
}
