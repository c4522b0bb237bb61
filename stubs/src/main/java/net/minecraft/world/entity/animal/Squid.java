// Stand-in for Minecraft's net.minecraft.world.entity.animal.Squid, holding only what the mod uses.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A water creature (mob type WATER, from its entity type). */
public class Squid extends Mob {
    /**
     * The game's Squid extends WaterAnimal, not Mob directly.
     */
    public Squid(EntityType<? extends Squid> type, Level level) { super(type, level); }
}
