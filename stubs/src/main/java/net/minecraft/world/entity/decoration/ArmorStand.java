// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ArmorStand, holding only what the mod uses.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** An armor stand; a marker stand is not hit by sweeps. */
public class ArmorStand extends net.minecraft.world.entity.LivingEntity {
    private boolean marker;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }

    public boolean isMarker() { return marker; }
}
