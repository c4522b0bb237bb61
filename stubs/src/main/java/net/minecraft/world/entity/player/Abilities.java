// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities, holding only what the mod uses.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode: items are not used up, picked-up items vanish. */
    public boolean f_35937_;
}
