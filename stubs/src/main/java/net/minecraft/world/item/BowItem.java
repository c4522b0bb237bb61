// Stand-in for Minecraft's net.minecraft.world.item.BowItem, holding only what the mod uses.
package net.minecraft.world.item;

/** A bow; its release is played by the host (ArrowLooseEvent). */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
