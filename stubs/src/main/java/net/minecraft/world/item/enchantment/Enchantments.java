// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments, holding only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobType;

/** Vanilla enchantments with their maximum levels, each registered under its minecraft: id. */
public final class Enchantments {
    private Enchantments() {}

    /**
     * Unlike the game, only these are registered (blast_protection, infinity and the curses are
     * absent), and none has rarity, slots, category or compatibility rules.
     */
    public static final Enchantment f_44965_ = register("protection", new Enchantment(4));
    public static final Enchantment f_44966_ = register("fire_protection", new Enchantment(4));
    public static final Enchantment f_44967_ = register("feather_falling", new Enchantment(4));
    public static final Enchantment f_44970_ = register("respiration", new Enchantment(3));
    public static final Enchantment f_44971_ = register("aqua_affinity", new Enchantment(1));
    public static final Enchantment f_44972_ = register("thorns", new Enchantment(3));
    public static final Enchantment f_44974_ = register("frost_walker", new Enchantment(2));
    public static final Enchantment f_44977_ = register("sharpness", damage(null, 0));
    public static final Enchantment f_44978_ = register("smite", damage(MobType.f_21641_, 2.5F));
    public static final Enchantment f_44979_ = register("bane_of_arthropods", damage(MobType.f_21642_, 2.5F));
    public static final Enchantment f_44980_ = register("knockback", new Enchantment(2));
    public static final Enchantment f_44981_ = register("fire_aspect", new Enchantment(2));
    public static final Enchantment f_44982_ = register("looting", new Enchantment(3));
    public static final Enchantment f_44983_ = register("sweeping", new Enchantment(3));
    public static final Enchantment f_44984_ = register("efficiency", new Enchantment(5));
    public static final Enchantment f_44985_ = register("silk_touch", new Enchantment(1));
    public static final Enchantment f_44986_ = register("unbreaking", new Enchantment(3));
    public static final Enchantment f_44987_ = register("fortune", new Enchantment(3));
    public static final Enchantment f_44988_ = register("power", new Enchantment(5));
    public static final Enchantment f_44989_ = register("punch", new Enchantment(2));
    public static final Enchantment f_44955_ = register("loyalty", new Enchantment(3));
    public static final Enchantment f_44956_ = register("impaling", damage(MobType.f_21644_, 2.5F));
    public static final Enchantment f_44957_ = register("riptide", new Enchantment(3));
    public static final Enchantment f_44958_ = register("channeling", new Enchantment(1));
    public static final Enchantment f_44960_ = register("quick_charge", new Enchantment(3));
    public static final Enchantment f_44962_ = register("mending", new Enchantment(1));

    /** Sharpness (target null): 1 + 0.5 per level above I; the others: perLevel x level against their mob type. */
    private static Enchantment damage(MobType target, float perLevel) {
        // In the game, sharpness, smite and bane of arthropods exclude one another, but these
        // anonymous subclasses set no such rule.
        return new Enchantment(5) {
            @Override
            public float m_7335_(int level, MobType mobType) {
                if (target == null) return 1.0F + Math.max(0, level - 1) * 0.5F;
                return mobType == target ? level * perLevel : 0.0F;
            }
        };
    }

    private static Enchantment register(String id, Enchantment enchantment) {
        return Registry.m_122965_(BuiltInRegistries.f_256876_, new ResourceLocation(id), enchantment);
    }
}
