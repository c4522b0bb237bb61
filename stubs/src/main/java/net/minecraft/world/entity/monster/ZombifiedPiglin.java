// Stand-in for Minecraft's net.minecraft.world.entity.monster.ZombifiedPiglin, holding only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Monster {
    /**
     * The game's ZombifiedPiglin extends Zombie; this one does not.
     */
    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) { super(type, level); }
}
