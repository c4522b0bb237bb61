// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor, holding only what the mod uses.
package net.minecraft.network.syncher;

/** Key of one synched-data entry. */
public class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; }

    public int m_135015_() { return id; }
}
