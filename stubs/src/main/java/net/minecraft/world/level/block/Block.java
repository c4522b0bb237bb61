// Stand-in for Minecraft's net.minecraft.world.level.block.Block, holding only what the mod uses.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_ALL = 3;

    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        defaultState = new BlockState(this, Map.of());
    }

    protected final void m_49959_(BlockState state) { defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    /** This block's id in BuiltInRegistries.BLOCK. */
    public ResourceLocation builtInId() { return BuiltInRegistries.f_256975_.m_7981_(this); }

    public String m_7705_() {
        ResourceLocation id = builtInId();
        return "block." + id.m_135827_() + "." + id.m_135815_();
    }

    public MutableComponent m_49954_() { return Component.m_237115_(m_7705_()); }

    /** The block's default item (its BlockItem), or AIR when it has none. */
    @Override public Item m_5456_() { return Item.m_41439_(this); }

    /** Drops: the block's own item, nothing when it has no loot table or no item. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos,
                                           @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        Block block = state.m_60734_();
        Item item = block.m_5456_();
        // Unlike Minecraft, which rolls the block's loot table, this stub ignores level, position,
        // block entity, breaker and tool.
        if (!block.f_60439_.noLoot && item != Items.f_41852_) drops.add(new ItemStack(item));
        return drops;
    }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos,
                                           @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        return getDrops(state, level, pos, blockEntity, breaker, tool);
    }

    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                @Nullable Entity breaker, ItemStack tool) {
        // Unlike Minecraft, the state's after-break hook (experience drops and the like) is not
        // called here; only the drops spawn.
        if (level instanceof ServerLevel server)
            for (ItemStack drop : m_49874_(state, server, pos, blockEntity, breaker, tool)) m_49840_(level, pos, drop);
    }

    /** Spawns the stack as an item entity near the block's centre (server side only). */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, the doTileDrops game rule is not checked, so drops spawn even with it
        // off.
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        entity.m_32060_();
        level.m_7967_(entity);
    }

    @Override public String toString() { return "Block{" + builtInId() + "}"; }
}
