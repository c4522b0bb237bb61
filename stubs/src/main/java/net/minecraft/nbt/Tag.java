// Stand-in for Minecraft's net.minecraft.nbt.Tag, holding only what the mod uses.
package net.minecraft.nbt;

/** A compound or list tag; plain values inside a compound are kept as Java values (see CompoundTag). */
public interface Tag {
    byte TAG_COMPOUND = 10;

    /** getId: 9 list, 10 compound */
    byte m_7060_();

    /** copy (deep) */
    Tag m_6426_();
}
