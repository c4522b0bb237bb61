// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, holding only what the mod uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11937_ = of("block.fire.extinguish");
    public static final SoundEvent f_11986_ = of("block.glass.place");
    public static final SoundEvent f_12019_ = of("entity.item.pickup");
    public static final SoundEvent f_12513_ = of("item.totem.use");
    public static final SoundEvent f_12560_ = of("entity.wither_skeleton.death");
    public static final SoundEvent f_12644_ = of("entity.zombie_villager.cure");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("entity.player.attack.sweep");

    /**
     * Makes an unregistered event, while Minecraft registers each sound event under its id.
     */
    private static SoundEvent of(String id) {
        return SoundEvent.m_262824_(new ResourceLocation(id));
    }
}
