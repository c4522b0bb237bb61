// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, holding only what the mod uses.
package net.minecraft.client.multiplayer;

/** An empty client-side level (isClientSide true). */
public class ClientLevel extends net.minecraft.world.level.Level {
    public ClientLevel(long seed) {
        super(seed, true);
    }
}
