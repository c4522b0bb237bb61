// Stand-in for Minecraft's net.minecraft.world.entity.npc.WanderingTrader, holding only what the mod uses.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WanderingTrader extends Mob {
    /**
     * The game's WanderingTrader extends AbstractVillager.
     */
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }
}
