// Stand-in for Minecraft's net.minecraft.world.entity.Entity, holding only what the mod uses.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An entity: type, level, position, motion, rotation, fire and air, state flags the host sets, synched data. */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final SynchedEntityData entityData = new SynchedEntityData();
    protected Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot, xRot, yHeadRot;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    public int f_19797_;
    /** hurtMarked under its SRG name and (SweepingEvolution) its official one: motion changed, resend it. */
    public boolean f_19864_, hurtMarked;
    public boolean onGround;
    protected boolean wasTouchingWater;
    /** Fluids (by tag) at eye height, set by the host. */
    public final Set<TagKey<Fluid>> fluidOnEyes = new HashSet<>();
    /** Scoreboard team name, if any (entities of one team are allies). */
    @Nullable public String team;
    /** The entity ridden, if any. */
    @Nullable public Entity vehicle;
    private boolean removed, noGravity, sprinting, shiftKeyDown;
    private int remainingFireTicks, airSupply;
    @Nullable private Component customName;
    @Nullable private CompoundTag persistentData;
    /** Forge's drop capture: spawnAtLocation adds here instead of the level while set. */
    @Nullable protected Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.airSupply = m_6062_();
        m_6034_(0, 0, 0);
        defineSynchedData();
    }

    /** Subclasses define their synched entries here (ThrownTridentSyncMixin injects at its TAIL). */
    protected void defineSynchedData() {}

    public SynchedEntityData m_20088_() { return entityData; }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }

    public int m_19879_() { return id; }
    public int getId() { return m_19879_(); }
    /** setId: a client entity takes the network id the server gave it. */
    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    // ---- ticking ----

    public void tick() { baseTick(); }

    /** Old position/rotation, tick count, burning (1 damage a second), water and rain put fire out. */
    protected void baseTick() {
        // Old position, rotation and tick count advance here, where Minecraft's server level
        // updates them before calling tick. An override of tick that skips baseTick therefore
        // freezes them.
        f_19854_ = getX(); f_19855_ = getY(); f_19856_ = getZ();
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        if (remainingFireTicks > 0) {
            if (type.fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                // There is no lava check here, so unlike Minecraft the once-a-second burn damage
                // also lands while in lava.
                if (remainingFireTicks % 20 == 0 && !level.f_46443_) hurt(m_269291_().m_269549_(), 1.0F);
                remainingFireTicks--;
            }
        }
        if (m_20070_()) remainingFireTicks = 0;
    }

    // ---- position, motion, rotation ----

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public double getX() { return m_20185_(); }
    public double getY() { return m_20186_(); }
    public double getZ() { return m_20189_(); }

    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    /** Eye height above the feet: 85% of the type's height (players override). */
    public float getEyeHeight() { return type.height() * 0.85F; }
    public double m_20188_() { return getY() + getEyeHeight(); }
    public Vec3 m_146892_() { return new Vec3(getX(), m_20188_(), getZ()); }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float half = type.width() / 2.0F;
        bb = new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    /** moveTo: position and rotation, old position too. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public void m_20219_(Vec3 pos) { m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot); }

    public AABB m_20191_() { return bb; }
    public AABB getBoundingBox() { return m_20191_(); }
    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }

    public double m_20238_(Vec3 pos) { return position.m_82557_(pos); }
    public double m_20280_(Entity other) { return m_20238_(other.position); }
    public double distanceToSqr(Entity other) { return m_20280_(other); }

    public Vec3 m_20184_() { return deltaMovement; }
    public Vec3 getDeltaMovement() { return m_20184_(); }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void setDeltaMovement(double x, double y, double z) { m_20334_(x, y, z); }

    /** push: adds to the motion. */
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); }

    public float m_146908_() { return yRot; }
    public float getYRot() { return m_146908_(); }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_5616_(float yHeadRot) { this.yHeadRot = yHeadRot; }

    /** getLookAngle: unit vector from pitch and yaw. */
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F), yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.m_14089_(yaw), sinYaw = Mth.m_14031_(yaw);
        float cosPitch = Mth.m_14089_(pitch), sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20068_() { return noGravity; }

    // ---- state flags ----

    public boolean m_20096_() { return onGround; }
    public boolean onGround() { return m_20096_(); }

    public boolean m_20142_() { return sprinting; }
    public boolean isSprinting() { return m_20142_(); }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean m_20159_() { return vehicle != null; }

    public boolean isAlliedTo(Entity other) { return team != null && team.equals(other.team); }

    public boolean m_5833_() { return false; }
    public boolean isSpectator() { return m_5833_(); }

    public boolean m_20069_() { return wasTouchingWater; }
    public void setInWater(boolean inWater) { wasTouchingWater = inWater; }
    /**
     * Rain is checked only at the feet block, while Minecraft also checks at the top of the
     * bounding box.
     */
    public boolean m_20070_() { return wasTouchingWater || level.m_46758_(m_20183_()); }
    public boolean m_204029_(TagKey<Fluid> fluid) { return fluidOnEyes.contains(fluid); }

    /** The block under the feet (0.2 below). */
    public BlockState m_20075_() { return level.m_8055_(BlockPos.m_274561_(getX(), getY() - 0.2, getZ())); }

    // ---- fire and air ----

    public void m_20254_(int seconds) {
        // Fire Protection on a living entity's armour does not shorten the burn here, unlike
        // Minecraft's setSecondsOnFire.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void m_20095_() { remainingFireTicks = 0; }
    public boolean m_6060_() { return !type.fireImmune() && remainingFireTicks > 0; }

    public int m_6062_() { return 300; }
    public int getAirSupply() { return airSupply; }
    public void m_20301_(int air) { airSupply = air; }

    // ---- damage, removal ----

    public DamageSources m_269291_() { return level.m_269111_(); }
    public DamageSources damageSources() { return m_269291_(); }

    /** Plain entities take no damage; living ones override. */
    public boolean hurt(DamageSource source, float amount) {
        // Minecraft's base Entity.hurt also marks the entity hurt (hurtMarked) unless it is
        // invulnerable to the source; this stub leaves every flag untouched.
        return false;
    }

    public boolean m_6469_(DamageSource source, float amount) { return hurt(source, amount); }

    /**
     * Only sets the removed flag, where Minecraft's discard also tells the level to drop the
     * entity.
     */
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }

    public boolean m_6084_() { return !removed; }
    public boolean isAlive() { return m_6084_(); }

    // ---- misc ----

    /** Drops the stack at the feet (into the capture list while drops are captured). */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity drop = new ItemEntity(level, getX(), getY(), getZ(), stack);
        drop.m_32060_();
        if (captureDrops != null) captureDrops.add(drop);
        else level.m_7967_(drop);
        return drop;
    }

    public Iterable<ItemStack> m_6168_() { return List.of(); }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    public SoundSource getSoundSource() { return m_5720_(); }

    public void m_6593_(@Nullable Component name) { customName = name; }
    @Nullable public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }

    /** Forge's per-entity data tag. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
}
