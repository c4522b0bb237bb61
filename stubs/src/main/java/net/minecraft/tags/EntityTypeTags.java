// Stand-in for Minecraft's net.minecraft.tags.EntityTypeTags, holding only what the mod uses.
package net.minecraft.tags;

import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    private EntityTypeTags() {}

    public static final TagKey<EntityType<?>> f_144294_ = TagKey.of("freeze_immune_entity_types",
            "stray", "polar_bear", "snow_golem", "wither");
}
