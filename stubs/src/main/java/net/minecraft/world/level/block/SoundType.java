// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType, holding only what the mod uses (sounds do nothing).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType(); // STONE (the default)
    public static final SoundType f_56744_ = new SoundType(); // GLASS
    public static final SoundType f_154654_ = new SoundType(); // AMETHYST

    private SoundType() {}
}
