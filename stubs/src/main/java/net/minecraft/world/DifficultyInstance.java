// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance, holding only what the mod uses.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(float effectiveDifficulty) { this.effectiveDifficulty = effectiveDifficulty; }
}
