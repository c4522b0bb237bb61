// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation, holding only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.phys.Vec3;

/** A mob's navigation: the destination it is walking to (no path finding). */
public class PathNavigation {
    @Nullable private Vec3 destination;

    public boolean moveTo(double x, double y, double z, double speed) {
        destination = new Vec3(x, y, z);
        return true;
    }

    public boolean isDone() { return destination == null; }

    /** stop: drops the destination. */
    public void m_26573_() { destination = null; }
}
