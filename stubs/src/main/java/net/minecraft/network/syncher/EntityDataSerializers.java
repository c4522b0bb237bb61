// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers, holding only what the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() {};

    private EntityDataSerializers() {}
}
