// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment, holding only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobType;

/** An enchantment: its maximum level and, for the damage ones, its bonus against a mob type. */
public class Enchantment {
    private final int maxLevel;

    public Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return maxLevel;
    }

    /** getDamageBonus */
    public float m_7335_(int level, MobType mobType) {
        return 0.0F;
    }

    /** getDescriptionId: enchantment.<namespace>.<path> */
    public String m_44704_() {
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(this);
        return "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getFullname: the name plus the level numeral, unless it only has level I */
    public Component m_44700_(int level) {
        MutableComponent name = Component.m_237115_(m_44704_());
        if (level != 1 || maxLevel != 1) {
            name.m_7220_(Component.m_237113_(" ")).m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.f_256876_.m_7981_(this));
    }
}
