// Stand-in for Minecraft's net.minecraft.world.entity.MobType, holding only what the mod uses.
package net.minecraft.world.entity;

/** Creature category that damage enchantments and effects single out. */
public class MobType {
    /**
     * The game also has ILLAGER.
     */
    public static final MobType f_21640_ = new MobType("undefined");
    public static final MobType f_21641_ = new MobType("undead");
    public static final MobType f_21642_ = new MobType("arthropod");
    public static final MobType f_21644_ = new MobType("water");

    private final String name;

    private MobType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
