// Stand-in for Minecraft's net.minecraft.client.Camera, holding only what the mod uses.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    public Vec3 m_90583_() {
        return position;
    }

    public void m_90584_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }
}
