// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, holding only what the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
