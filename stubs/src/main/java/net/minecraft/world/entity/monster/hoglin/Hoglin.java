// Stand-in for Minecraft's net.minecraft.world.entity.monster.hoglin.Hoglin, holding only what the mod uses.
package net.minecraft.world.entity.monster.hoglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A hostile animal (not a Monster in the game), worth 5 experience. */
public class Hoglin extends Mob {
    public Hoglin(EntityType<? extends Hoglin> type, Level level) {
        super(type, level);
        xpReward = 5;
    }
}
