// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags, holding only what the mod uses.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

/**
 * Members are set in code here, while Minecraft reads tag members from data packs, which may
 * change them.
 */
public final class DamageTypeTags {
    private DamageTypeTags() {}

    public static final TagKey<DamageType> f_268415_ = TagKey.of("is_explosion",
            "fireworks", "explosion", "player_explosion", "bad_respawn_point");
    public static final TagKey<DamageType> f_268490_ = TagKey.of("bypasses_armor",
            "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath", "starve",
            "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border");
    public static final TagKey<DamageType> f_268745_ = TagKey.of("is_fire",
            "in_fire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball");
}
