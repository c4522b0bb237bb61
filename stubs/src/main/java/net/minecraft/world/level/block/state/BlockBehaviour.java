// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour, holding only what the mod uses.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { f_60439_ = properties; }

    /** Scheduled tick; the level runs it when a tick scheduled for this block falls due. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {}

    /** Drops the block entity when the block itself changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !newState.m_60713_(state.m_60734_())) level.m_46747_(pos);
    }

    /** Break progress per tick: tool speed / hardness / (30, or 100 without the correct tool); unbreakable gives 0. */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        if (hardness == -1.0F) return 0.0F;
        return player.m_36281_(state) / hardness / (player.m_36298_(state) ? 30 : 100);
    }

    public FluidState m_5888_(BlockState state) { return FluidState.EMPTY; }

    /** How the level draws the block; its block model by default. */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public float getExplosionResistance() { return f_60439_.explosionResistance; }

    public static class Properties {
        /**
         * This stays null until m_284180_ sets it, whereas Minecraft defaults to its NONE map
         * colour.
         */
        public MapColor mapColor;
        public NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        public SoundType soundType = SoundType.f_56742_;
        public float destroyTime, explosionResistance, friction = 0.6F;
        public boolean requiresCorrectTool, replaceable, noLoot, canOcclude = true;
        public ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_280658_(NoteBlockInstrument i) { instrument = i; return this; }
        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
        public Properties m_60999_() { requiresCorrectTool = true; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
        public Properties m_222994_() { noLoot = true; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60911_(float f) { friction = f; return this; }
    }

    public abstract static class BlockStateBase {
        private final Block owner;
        private final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = Map.copyOf(values);
        }

        public Block m_60734_() { return owner; }
        public boolean m_60713_(Block block) { return owner == block; }
        public boolean m_204336_(TagKey<Block> tag) { return tag.contains(owner.builtInId()); }
        public boolean m_60795_() { return owner == Blocks.f_50016_; }
        public boolean m_247087_() { return owner.f_60439_.replaceable; }
        public boolean m_60834_() { return owner.f_60439_.requiresCorrectTool; }
        public boolean m_155947_() { return owner instanceof EntityBlock; }
        public FluidState m_60819_() { return owner.m_5888_((BlockState) this); }
        public RenderShape m_60799_() { return owner.m_7514_((BlockState) this); }
        public float m_60800_(BlockGetter level, BlockPos pos) { return owner.f_60439_.destroyTime; }

        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
            return owner.m_5880_((BlockState) this, player, level, pos);
        }

        public float m_60625_(Player player, BlockGetter level, BlockPos pos) { return getDestroyProgress(player, level, pos); }

        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T m_61143_(Property<T> property) {
            T value = (T) values.get(property);
            if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            return value;
        }

        public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
            // This only checks that the property allows the value. A property this state lacks is
            // added to the new state, where Minecraft throws IllegalArgumentException.
            if (!property.m_6908_().contains(value))
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
            Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
            next.put(property, value);
            return new BlockState(owner, next);
        }

        /**
         * States are equal by block and property values because m_61124_ builds a new state on
         * every call. Minecraft hands back one shared instance for each combination, so == works
         * there but not here.
         */
        @Override public boolean equals(Object o) {
            return o instanceof BlockStateBase s && s.owner == owner && s.values.equals(values);
        }
        @Override public int hashCode() { return owner.hashCode() * 31 + values.hashCode(); }
        @Override public String toString() { return "Block{" + owner.builtInId() + "}" + (values.isEmpty() ? "" : values); }
    }
}
