// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture, holding only what the mod uses.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Packed light coordinates of full block and sky light. */
    public static final int FULL_BRIGHT = 15728880;

    private LightTexture() {}
}
