// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor, holding only what the mod uses.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283889_ = new MapColor(0x7F3FB2); // COLOR_PURPLE
    public static final MapColor f_283828_ = new MapColor(0xA0A0FF); // ICE

    public final int col; // RGB

    private MapColor(int col) { this.col = col; }
}
