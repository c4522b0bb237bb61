// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes, holding only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla attributes the mod reads, registered under their minecraft: ids. */
public final class Attributes {
    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22283_ = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute f_22284_ = register("generic.armor", 0.0, 0.0, 30.0);
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0.0, 0.0, 20.0);
    /** ATTACK_DAMAGE by its official name (SweepingEvolution). */
    public static final Attribute ATTACK_DAMAGE = f_22281_;

    private Attributes() {}

    /**
     * Unlike the game, which marks several of these attributes (max health, movement speed, armor
     * among them) syncable to clients, this stub marks none.
     */
    private static Attribute register(String id, double defaultValue, double min, double max) {
        return Registry.m_122965_(BuiltInRegistries.f_256951_, new ResourceLocation("minecraft", id),
                new RangedAttribute("attribute.name." + id, defaultValue, min, max));
    }
}
