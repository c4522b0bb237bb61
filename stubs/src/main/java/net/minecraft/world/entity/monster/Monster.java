// Stand-in for Minecraft's net.minecraft.world.entity.monster.Monster, holding only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A hostile mob, worth 5 experience. */
public abstract class Monster extends net.minecraft.world.entity.Mob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 5;
    }
}
