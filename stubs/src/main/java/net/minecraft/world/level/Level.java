// Stand-in for Minecraft's net.minecraft.world.level.Level, holding only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** A level: block states in a map (air where unset), block entities, entities in a list, time and weather. */
public abstract class Level implements BlockGetter {
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    /** Overworld build limits. */
    public static final int MIN_Y = -64, MAX_Y = 320;
    /** NORMAL, the game's default difficulty. */
    private static final int DIFFICULTY = 2;

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    /** Official-name twin of f_46441_ (the same source). */
    public final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime, dayTime;
    private boolean raining, thundering;

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    protected Level(long seed, boolean isClientSide) {
        f_46443_ = isClientSide;
        f_46441_ = random = RandomSource.m_216335_(seed);
    }

    public boolean m_5776_() { return f_46443_; }
    public boolean isClientSide() { return f_46443_; }

    /**
     * Outside the build height this gives plain air; the game returns void air there.
     */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** Stores the state; calls onRemove/onPlace (server side) and creates or drops the block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Only flag 64 (moving) is read; the neighbour, shape and client updates that the game
        // sends for the other flags do not happen.
        if (!m_46749_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        boolean moving = (flags & 64) != 0;
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, moving);
            state.m_60734_().m_6807_(state, this, pos, old, moving);
        } else if (old.m_155947_() && !state.m_60713_(old.m_60734_())) {
            m_46747_(pos);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing != null) existing.m_155250_(state);
            else {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) {
                    created.m_142339_(this);
                    blockEntities.put(pos, created);
                }
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, Block.UPDATE_ALL); }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always air here, where the game leaves the position's fluid in place.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL | (isMoving ? 64 : 0));
    }

    /** Replaces the block with air, dropping its items through Block.getDrops when asked. */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) Block.m_49881_(state, this, pos, m_7702_(pos), breaker, ItemStack.f_41583_);
        // Unlike the game, this sends no break particles or sound event, and any fluid at the
        // position becomes air.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
    }

    @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }

    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y
                && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    /** The position just above the highest block of the column that counts for the heightmap type. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int top = MIN_Y - 1;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() > top
                    && type.isOpaque().test(e.getValue())) top = p.m_123342_();
        }
        return new BlockPos(pos.m_123341_(), top + 1, pos.m_123343_());
    }

    public boolean m_45527_(BlockPos pos) {
        // Read from this stub's MOTION_BLOCKING heightmap; the game instead asks whether the sky
        // light at the position is at its maximum.
        return pos.m_123342_() >= m_5452_(Heightmap.Types.MOTION_BLOCKING, pos).m_123342_();
    }

    /** Whether the entity's box overlaps no block that stops motion (full cubes; air, fluids and replaceables don't). */
    public boolean m_45786_(Entity entity) {
        AABB box = entity.m_20191_();
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            BlockState state = m_8055_(p);
            AABB cell = new AABB(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
            if (!state.m_60795_() && !state.m_247087_() && box.m_82381_(cell)) return false;
        }
        return true;
    }

    /** Schedules the block's tick {@code delay} game ticks from now (once per position and block). */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.m_7949_();
        if (scheduledTicks.stream().anyMatch(t -> t.pos.equals(at) && t.block == block)) return;
        scheduledTicks.add(new ScheduledTick(at, block, gameTime + delay));
    }

    /** One game tick: time advances, due block ticks run, then block entity tickers and entity ticks. */
    public void tick() {
        // Day time advances here whatever the daylight game rule says; the game honours that rule.
        gameTime++;
        dayTime++;
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.due <= gameTime).toList();
            scheduledTicks.removeAll(due);
            for (ScheduledTick t : due) {
                BlockState state = m_8055_(t.pos);
                if (state.m_60713_(t.block)) t.block.m_213897_(state, server, t.pos, f_46441_);
            }
        }
        // Block entities tick before entities here; the game's server tick runs entities first.
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.tick();
        entities.removeIf(Entity::m_213877_);
    }

    /** Runs {@code ticks} game ticks. */
    public void advance(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof EntityBlock eb) || be.m_58903_() == null) return;
        BlockEntityTicker<T> ticker = eb.m_142354_(this, state, (BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
    }

    /** Adds the entity unless an EntityJoinLevelEvent subscriber cancels it. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public Iterable<Entity> getAllEntities() { return Collections.unmodifiableList(entities); }

    @Nullable public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id && !e.m_213877_()) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return getEntitiesOfClass(type, box, filter);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    /** Damages living entities near the point by distance; clears blocks unless the interaction is NONE. */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius,
                                ExplosionInteraction interaction) {
        // BLOCK, MOB and TNT all clear blocks here; the game decides for each interaction from
        // game rules such as mobGriefing.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction != ExplosionInteraction.NONE);
        explosion.explode();
        return explosion;
    }

    public DamageSources m_269111_() { return damageSources; }

    /**
     * Fixed to NORMAL; the game's value also depends on day time, the chunk's inhabited time and
     * the moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(DIFFICULTY); }

    /** Sounds do nothing. */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {}

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        m_6263_(player, x, y, z, sound, source, volume, pitch);
    }

    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }

    /**
     * Weather flips at once here; the game fades rain and thunder levels, and counts rain only
     * above 0.2 and thunder only above 0.9.
     */
    public boolean m_46471_() { return raining; }
    public boolean m_46470_() { return thundering; }

    /** Rain; stopping it also stops thunder. */
    public void setRaining(boolean rain) {
        raining = rain;
        if (!rain) thundering = false;
    }

    /** Thunder; a thunderstorm also rains. */
    public void setThundering(boolean thunder) {
        thundering = thunder;
        if (thunder) raining = true;
    }

    public boolean m_46758_(BlockPos pos) {
        // No biome check here; the game also needs the biome to give rain, not snow or nothing, at
        // that spot.
        return raining && m_45527_(pos);
    }
}
