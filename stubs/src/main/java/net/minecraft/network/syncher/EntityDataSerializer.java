// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer, holding only what the mod uses.
package net.minecraft.network.syncher;

/** Value type of a synched entry (one process: values are shared, never encoded). */
public interface EntityDataSerializer<T> {
}
