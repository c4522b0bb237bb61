// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture, holding only what the mod uses.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** pack(u 0, v 10) = u | v << 16. */
    public static final int f_118083_ = 10 << 16;
}
