// Stand-in for Minecraft's net.minecraft.world.level.block.LightBlock, holding only what the mod uses.
package net.minecraft.world.level.block;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty f_153657_ = IntegerProperty.m_61631_("level", 0, 15);
    public static final ToIntFunction<BlockState> f_153659_ = state -> state.m_61143_(f_153657_);

    public LightBlock(Properties properties) {
        super(properties);
        // Unlike the game, there is no waterlogged property; the default is level 15.
        m_49959_(m_49966_().m_61124_(f_153657_, 15));
    }
}
