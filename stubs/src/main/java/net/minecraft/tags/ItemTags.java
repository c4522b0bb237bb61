// Stand-in for Minecraft's net.minecraft.tags.ItemTags, holding only what the mod uses.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    public static final TagKey<Item> f_13161_ = TagKey.of("arrows", "arrow", "tipped_arrow", "spectral_arrow");
}
