// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, holding only what the mod uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** A hit's damage type, the entity that dealt it directly and the entity behind it. */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** is(TagKey): the type is in the tag */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.contains(type.m_135782_());
    }

    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    /** getEntity: the one responsible */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    @Nullable
    public Entity getEntity() {
        return m_7639_();
    }

    /** getDirectEntity: the one that hit (the arrow, or the attacker itself) */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.m_135782_() + ")";
    }
}
