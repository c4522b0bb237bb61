// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractArrow, holding only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private boolean inGround;
    @Nullable
    private BlockPos stuckIn;
    protected int inGroundTime;
    private double baseDamage = 2.0D;
    private int knockback;
    private boolean noPhysics;
    private boolean shotFromCrossbow;
    private boolean crit;
    private byte pierceLevel;
    private final Set<Integer> pierced = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        m_5602_(shooter);
    }

    /** The item a player gets back when picking the projectile up. */
    protected abstract ItemStack getPickupItem();

    @Override
    public void m_5602_(@Nullable Entity owner) {
        super.m_5602_(owner);
        if (owner instanceof Player player) f_36705_ = player.m_150110_().f_35937_ ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
    }

    public double m_36789_() { return baseDamage; }
    public void m_36781_(double damage) { baseDamage = damage; }
    public int m_150123_() { return knockback; }
    public void m_36735_(int knockback) { this.knockback = knockback; }
    public boolean m_36797_() { return noPhysics; }
    public void m_36790_(boolean noPhysics) { this.noPhysics = noPhysics; }
    public boolean m_36795_() { return shotFromCrossbow; }
    public void m_36793_(boolean shotFromCrossbow) { this.shotFromCrossbow = shotFromCrossbow; }
    public void m_36762_(boolean crit) { this.crit = crit; }

    /** One step: stay stuck while the block holds, else hit what lies along the motion, move, slow down and fall. */
    @Override
    public void tick() {
        super.tick();
        if (noPhysics) inGround = false;
        if (inGround) {
            if (!m_9236_().m_8055_(stuckIn).m_60795_()) {
                // The arrow stays lodged for as long as this block is not air. Minecraft removes a
                // lodged arrow once it has spent 1200 ticks in the ground. This stub only counts
                // the ticks and never removes the arrow.
                inGroundTime++;
                return;
            }
            inGround = false; // the block is gone: fall again
        }
        inGroundTime = 0;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        if (!noPhysics) {
            HitResult hit = findHitBlock(from, to);
            if (hit != null) to = hit.m_82450_();
            EntityHitResult entityHit = findHitEntity(from, to);
            if (entityHit != null) hit = entityHit;
            if (hit != null) onHit(hit);
            if (inGround || m_213877_()) return;
        }
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Drag is always 0.99 here. Minecraft uses a lower factor when the arrow is underwater.
        motion = motion.m_82490_(0.99D);
        if (!m_20068_() && !noPhysics) motion = motion.m_82546_(new Vec3(0.0D, 0.05D, 0.0D));
        m_20256_(motion);
        faceMotion(motion);
    }

    /** The first non-air block along from→to, entered at its face. */
    @Nullable
    private BlockHitResult findHitBlock(Vec3 from, Vec3 to) {
        Vec3 step = to.m_82546_(from);
        int samples = Math.max(1, (int) Math.ceil(step.m_82553_() * 10.0D));
        BlockPos last = BlockPos.m_274561_(from.f_82479_, from.f_82480_, from.f_82481_);
        for (int i = 1; i <= samples; i++) {
            Vec3 at = from.m_82549_(step.m_82490_((double) i / samples));
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            if (pos.equals(last)) continue;
            // Any non-air block counts here as a full cube, found by sampling about ten points per
            // block of motion. Minecraft ray-traces real collision shapes, so its arrows fly
            // through blocks without collision and hit slabs at their actual height.
            if (!m_9236_().m_8055_(pos).m_60795_()) {
                AABB box = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                        pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
                Vec3 location = box.m_82371_(from, to).orElse(at);
                return new BlockHitResult(location, face(pos, last), pos, false);
            }
            last = pos;
        }
        return null;
    }

    /** The face of {@code pos} crossed when coming from {@code previous}. */
    private static Direction face(BlockPos pos, BlockPos previous) {
        if (pos.m_123341_() != previous.m_123341_()) return pos.m_123341_() > previous.m_123341_() ? Direction.WEST : Direction.EAST;
        if (pos.m_123342_() != previous.m_123342_()) return pos.m_123342_() > previous.m_123342_() ? Direction.DOWN : Direction.UP;
        return pos.m_123343_() > previous.m_123343_() ? Direction.NORTH : Direction.SOUTH;
    }

    /** The nearest living entity (not the owner, not already pierced) whose box the segment crosses. */
    @Nullable
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB area = new AABB(Math.min(from.f_82479_, to.f_82479_), Math.min(from.f_82480_, to.f_82480_), Math.min(from.f_82481_, to.f_82481_),
                Math.max(from.f_82479_, to.f_82479_), Math.max(from.f_82480_, to.f_82480_), Math.max(from.f_82481_, to.f_82481_)).m_82400_(1.0D);
        EntityHitResult nearest = null;
        double best = Double.MAX_VALUE;
        // Only living entities are candidates here. In Minecraft, other entities that can be hit
        // by projectiles are also considered.
        for (LivingEntity candidate : m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != m_19749_() && e.m_6084_() && !pierced.contains(e.m_19879_()))) {
            Optional<Vec3> at = candidate.m_20191_().m_82400_(0.3D).m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) < best) {
                best = from.m_82557_(at.get());
                nearest = new EntityHitResult(candidate, at.get());
            }
        }
        return nearest;
    }

    /** Arrow damage by speed and base damage (crits add a random bonus), Punch knockback; the arrow goes unless it pierces. */
    @Override
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        int damage = (int) Math.ceil(Math.max(0.0D, m_20184_().m_82553_() * baseDamage));
        if (pierceLevel > 0) pierced.add(target.m_19879_());
        if (crit) damage += m_9236_().f_46441_.m_188503_(damage / 2 + 2);
        Entity owner = m_19749_();
        if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) {
            if (knockback > 0 && target instanceof LivingEntity living) {
                double resist = Math.max(0.0D, 1.0D - living.m_21133_(Attributes.f_22278_));
                Vec3 push = m_20184_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_().m_82490_(knockback * 0.6D * resist);
                if (push.m_82556_() > 0.0D) living.m_5997_(push.f_82479_, 0.1D, push.f_82481_);
            }
            if (pierced.size() > pierceLevel || pierceLevel <= 0) m_146870_();
        } else {
            // Deflected: bounce back.
            m_20256_(m_20184_().m_82490_(-0.1D));
            m_146922_(m_146908_() + 180.0F);
        }
    }

    /** Sticks just short of where it hit the block. */
    @Override
    protected void onHitBlock(BlockHitResult hit) {
        Vec3 at = hit.m_82450_();
        Vec3 back = m_20184_().m_82541_().m_82490_(0.05D);
        m_6034_(at.f_82479_ - back.f_82479_, at.f_82480_ - back.f_82480_, at.f_82481_ - back.f_82481_);
        m_20256_(Vec3.f_82478_);
        stuckIn = hit.m_82425_();
        inGround = true;
        // Minecraft also resets the pierce level and the shot-from-crossbow flag on a block hit.
        // This stub keeps both.
        crit = false;
        pierced.clear();
    }
}
