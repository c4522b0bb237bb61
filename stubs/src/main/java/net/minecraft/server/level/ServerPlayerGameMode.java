// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode, holding only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** The player breaks a block: BreakEvent (cancel keeps it), harvest check, tool wear, removal, drops with a copy of the tool. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        BlockEntity blockEntity = level.m_7702_(pos);
        if (player.m_150110_().f_35937_) return level.m_7471_(pos, false);
        ItemStack tool = player.m_21205_();
        ItemStack used = tool.m_41777_();
        boolean canHarvest = player.m_36298_(state);
        tool.m_41686_(level, state, pos, player);
        boolean removed = level.m_7471_(pos, false);
        // No block experience drops here, unlike Forge, which pops the experience the BreakEvent
        // reports.
        if (removed && canHarvest) Block.m_49881_(state, level, pos, blockEntity, player, used);
        return removed;
    }

    public boolean m_9280_(BlockPos pos) { return destroyBlock(pos); }
}
