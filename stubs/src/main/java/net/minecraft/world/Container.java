// Stand-in for Minecraft's net.minecraft.world.Container, holding only what the mod uses.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int m_6643_();

    ItemStack m_8020_(int slot);

    void m_6596_();
}
