// Stand-in for Minecraft's net.minecraft.core.particles.ItemParticleOption, holding only what the mod uses.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ItemStack stack;

    /**
     * Ignores the type, unlike Minecraft's, which stores it.
     */
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.stack = stack.m_41777_();
    }
}
