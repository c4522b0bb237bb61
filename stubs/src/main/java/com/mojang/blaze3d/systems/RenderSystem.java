// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem, holding only what the mod uses.
package com.mojang.blaze3d.systems;

import org.joml.Vector3f;

public final class RenderSystem {
    private RenderSystem() {
    }

    /** Render state only: nothing is rendered. */
    public static void setShaderLights(Vector3f light0, Vector3f light1) {
    }
}
