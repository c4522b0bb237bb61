// Stand-in for Minecraft's net.minecraft.world.level.block.IceBlock, holding only what the mod uses.
package net.minecraft.world.level.block;

public class IceBlock extends Block {
    public IceBlock(Properties properties) { super(properties); }
}
