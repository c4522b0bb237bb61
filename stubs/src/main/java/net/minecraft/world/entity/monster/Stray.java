// Stand-in for Minecraft's net.minecraft.world.entity.monster.Stray, holding only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Stray extends Monster {
    /**
     * The game's Stray extends AbstractSkeleton.
     */
    public Stray(EntityType<? extends Stray> type, Level level) { super(type, level); }
}
