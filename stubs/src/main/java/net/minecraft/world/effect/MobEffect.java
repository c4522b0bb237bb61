// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect, holding only what the mod uses.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** An effect: category, color and the attribute modifiers it applies while active (scaled by amplifier + 1). */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, Template> modifiers = new LinkedHashMap<>();

    private record Template(UUID id, double amount, AttributeModifier.Operation operation) {}

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** addAttributeModifier */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new Template(UUID.fromString(uuid), amount, operation));
        return this;
    }

    /** isDurationEffectTick: whether applyEffectTick runs this tick */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** Puts the effect's modifiers on the entity's attributes, amount x (amplifier + 1). */
    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, template) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance == null) return;
            instance.m_22120_(template.id());
            instance.m_22118_(new AttributeModifier(template.id(), "effect modifier", template.amount() * (amplifier + 1), template.operation()));
        });
    }

    /** Takes the effect's modifiers off the entity's attributes. */
    public void removeAttributeModifiers(LivingEntity entity) {
        modifiers.forEach((attribute, template) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) instance.m_22120_(template.id());
        });
    }
}
