package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.mixin.AbstractArrowInvoker;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Evolution hooks for {@code loyalty}: Telekinesis (the returning trident pulls nearby drops home),
 * Soul-Link (the trident homes in on a target, then flies back to its thrower) and Boomerang (the
 * returning trident hits living things it passes).
 */
public final class LoyaltyEvolution implements EnchantEvolutionHandler {
    /**
     * Key under which this handler's evolutions are stored; carriesLoyaltyEvolution looks for it
     * in the item's evolution map.
     */
    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "loyalty");

    /**
     * Branch ids compared with selection.branchId(); any other id reaches the default case in
     * apply and does nothing.
     */
    public static final String TELEKINESIS = "telekinesis";
    public static final String SOUL_LINK = "soul_link";
    public static final String BOOMERANG = "boomerang";

    // Soul-Link seeking.
    private static final double HOMING_BASE_RADIUS = 10.0;  // lock-on range at level 1
    /**
     * Lock-on radius is 10 + 5 * (level - 1): 10 blocks at level 1, 20 at level 3.
     */
    private static final double HOMING_RADIUS_PER_LEVEL = 5.0;
    private static final double CONE_COS_ACQUIRE = 0.5;     // ... inside a cone of ~60 degrees to acquire
    /**
     * Holding is looser than acquiring, so a target near the cone's edge is not dropped and
     * re-picked tick after tick.
     */
    private static final double CONE_COS_HOLD = 0.35;       // ... and out to ~70 degrees to keep one
    /**
     * steer never flies slower than this, even from a near-stationary start.
     */
    private static final double HOMING_MIN_SPEED = 0.6;     // minimum speed while steering
    private static final double HIT_PADDING = 0.3;          // ray-vs-hitbox tolerance, in blocks
    // Below this speed the trident's facing is not updated from its motion.
    private static final double MIN_FACING_SPEED = 0.25;
    // Steering turns the trident's direction at most this far per tick.
    private static final double MAX_TURN_DEGREES_PER_TICK = 30.0;

    // Telekinesis.
    private static final double TELEKINESIS_BASE_RADIUS = 5.0;
    /**
     * Pull radius is 5 + 3 * (level - 1): 5 blocks at level 1, 8 at level 2, 11 at level 3.
     */
    private static final double TELEKINESIS_RADIUS_PER_LEVEL = 3.0;
    // Within this distance a drop is parked beside the trident instead of being pulled.
    private static final double TELEKINESIS_GLUE_DISTANCE = 1.5;
    /**
     * Pull speed is min(3.0, 0.6 + 0.25 * distance): 1.6 at 4 blocks, capped from 9.6 blocks on.
     */
    private static final double TELEKINESIS_PULL_SPEED = 0.6;
    private static final double TELEKINESIS_PULL_ACCELERATION = 0.25;
    private static final double TELEKINESIS_PULL_SPEED_CAP = 3.0;
    // Offset of parked drops from the trident, so several gather side by side.
    private static final double TELEKINESIS_ORBIT = 0.35;
    // Close enough to the owner to hand the drops over.
    private static final double TELEKINESIS_DELIVER_DISTANCE = 2.5;

    // Boomerang.
    private static final double BOOMERANG_BASE_RATIO = 0.5;
    /**
     * Boomerang ratio is 0.5 + 0.25 * (level - 1): half of the throw damage at level 1, the full
     * hit at level 3.
     */
    private static final double BOOMERANG_RATIO_PER_LEVEL = 0.25;
    /**
     * The trident's hitbox is grown by this much on every side when looking for Boomerang victims.
     */
    private static final double BOOMERANG_REACH = 0.8;

    // Entities each returning trident has already hit.
    private static final Map<AbstractArrow, Set<Integer>> RETURN_HITS = new WeakHashMap<>();

    // Who each trident has chosen to chase. Keyed weakly by the arrow, so it goes when the arrow does;
    // synchronized, as a single-player client and server both tick their tridents.
    private static final Map<AbstractArrow, LivingEntity> TARGETS = Collections.synchronizedMap(new WeakHashMap<>());
    // Client mirror of the return flag.
    private static final Set<AbstractArrow> CLIENT_RETURNING = Collections.newSetFromMap(new WeakHashMap<>());

    // Persistent-data flag for a Soul-Link trident on its way back.
    private static final String RETURNING_TAG = "ee_evo_returning";
    /**
     * Compared with the plain distance to the thrower's eyes, not a squared one.
     */
    private static final double RETURN_DELIVER_DISTANCE = 2.0;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onProjectileTick(AbstractArrow arrow, ItemStack stack, EvolutionData.Selection selection) {
        // Both hooks run the same logic, so every branch must tolerate being applied from either
        // event.
        apply(arrow, selection);
    }

    @Override
    public void onProjectileMove(AbstractArrow arrow, ItemStack stack, EvolutionData.Selection selection) {
        apply(arrow, selection);
    }

    /**
     * Client half of Soul-Link: re-assert the managed flight and re-aim the trident.
     */
    public static void clientFlight(AbstractArrow arrow, int level) {
        // Runs the same path as the server, but soulLink keeps the return state in
        // CLIENT_RETURNING here and never deals damage or delivers.
        soulLink(arrow, level);
    }

    /**
     * Whether an item carries a Loyalty evolution at all, whichever branch is chosen.
     */
    public static boolean carriesLoyaltyEvolution(ItemStack stack) {
        // Items without a tag or without the EvolutionData root key are rejected before the full
        // evolution map is read.
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) return false;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(EvolutionData.ROOT_KEY)) return false;
        return EvolutionData.readAll(stack).containsKey(PATH_ID);
    }

    private static void apply(AbstractArrow arrow, EvolutionData.Selection selection) {
        // Soul-Link flies the trident itself on both sides, so it is dispatched ahead of every
        // server-only branch.
        if (SOUL_LINK.equals(selection.branchId())) {
            // Only the server records the level through SoulLinkSync; both sides then fly the
            // trident.
            if (!arrow.m_9236_().f_46443_) {
                SoulLinkSync.setLevel(arrow, selection.level());
            }
            soulLink(arrow, selection.level());
            return;
        }

        // Telekinesis and Boomerang move drops and deal damage, so the client stops here.
        if (arrow.m_9236_().f_46443_) return;
        Entity thrower = arrow.m_19749_();
        switch (selection.branchId()) {
            // These only act while the trident is on its way back.
            case TELEKINESIS -> {
                if (returning(arrow, thrower)) telekinesis(arrow, thrower, selection.level());
            }
            case BOOMERANG -> {
                if (returning(arrow, thrower)) sweep(arrow, thrower, selection.level());
            }
            default -> { /* nothing */ }
        }
    }

    /**
     * Puts the trident into {@code NoPhysics} flight and, on the server, disallows picking it up.
     */
    private static void beginManagedFlight(AbstractArrow arrow) {
        if (!arrow.m_36797_()) arrow.m_36790_(true);
        if (arrow.m_9236_().f_46443_) return;
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    }

    /**
     * True while the trident is on its way back to the thrower: either it is in {@code NoPhysics}
     * flight, or its motion points towards the thrower's eyes.
     */
    private static boolean returning(AbstractArrow arrow, @Nullable Entity thrower) {
        // NoPhysics flight counts as returning whatever the direction of motion.
        if (arrow.m_36797_()) return true;
        if (thrower == null) return false;
        Vec3 velocity = arrow.m_20184_();
        // Below a speed of 0.001 the trident is not returning; otherwise it is when its motion
        // lies within 90 degrees of the line to the thrower's eyes.
        if (velocity.m_82556_() < 1.0E-6) return false;
        return velocity.m_82526_(thrower.m_146892_().m_82546_(arrow.m_20182_())) > 0.0;
    }

    /**
     * Telekinesis: the returning trident pulls loose drops within reach along with it, and once
     * close enough to its owner, hands them over.
     */
    private static void telekinesis(AbstractArrow arrow, @Nullable Entity thrower, int level) {
        if (!(arrow.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (thrower == null || !thrower.m_6084_()) return;
        double radius = TELEKINESIS_BASE_RADIUS + TELEKINESIS_RADIUS_PER_LEVEL * (level - 1);
        double radiusSqr = radius * radius;

        // The search box is a cube; the predicate trims it to the sphere and skips removed or
        // empty drops.
        List<ItemEntity> drops = serverLevel.m_6443_(ItemEntity.class,
                arrow.m_20191_().m_82400_(radius),
                drop -> !drop.m_213877_()
                        && !drop.m_32055_().m_41619_()
                        && drop.m_20280_(arrow) <= radiusSqr);
        if (drops.isEmpty()) return;

        // Handing over starts within 2.5 blocks of the thrower, compared squared as 6.25.
        boolean home = arrow.m_20280_(thrower) <= TELEKINESIS_DELIVER_DISTANCE * TELEKINESIS_DELIVER_DISTANCE;
        boolean delivered = false;
        for (ItemEntity drop : drops) {
            // deposit fails for a non-player thrower, so its drops keep following the trident and
            // are never handed over.
            if (home && deposit(drop, thrower)) {
                delivered = true;
                continue;
            }
            follow(drop, arrow);
        }
        // Sync the player's inventory after handing drops over.
        if (delivered && thrower instanceof Player player) player.f_36095_.m_38946_();
    }

    /**
     * Puts what fits of the drop's stack into the player's inventory; the drop is removed once
     * emptied, otherwise it keeps the remainder.
     */
    private static boolean deposit(ItemEntity drop, Entity thrower) {
        if (!(thrower instanceof Player player)) return false;
        ItemStack stack = drop.m_32055_();
        // The check below reads this same stack after the insert, so the remainder depends on the
        // insert shrinking it in place.
        player.m_150109_().m_36054_(stack);
        if (stack.m_41619_()) drop.m_146870_();
        else drop.m_32045_(stack);
        // True even when nothing fit, so a drop at home is not pulled that tick and the inventory
        // sync still runs.
        return true;
    }

    /**
     * Pulls one drop towards the trident, faster the further away it is. Once close, it is parked a
     * little off the trident's centre; the offset keys off the drop's id so each settles on its own
     * side.
     */
    private static void follow(ItemEntity drop, AbstractArrow arrow) {
        Vec3 want = arrow.m_20182_().m_82546_(drop.m_20182_());
        double distance = want.m_82553_();
        if (distance > TELEKINESIS_GLUE_DISTANCE) {
            // Dividing by distance turns the offset into a unit direction; e.g. 4 blocks away the
            // drop moves at 1.6 per tick.
            double speed = Math.min(TELEKINESIS_PULL_SPEED_CAP, TELEKINESIS_PULL_SPEED + distance * TELEKINESIS_PULL_ACCELERATION);
            drop.m_20256_(want.m_82490_(speed / distance));
        } else {
            // Close in: take up a small orbit around the trident so several drops do not pile onto
            // one spot.
            double azimuth = (drop.m_19879_() & 7) * (Math.PI / 4.0);
            drop.m_6034_(arrow.m_20185_() + Math.cos(azimuth) * TELEKINESIS_ORBIT,
                    arrow.m_20186_() + 0.1,
                    arrow.m_20189_() + Math.sin(azimuth) * TELEKINESIS_ORBIT);
            // Zeroed motion keeps a parked drop from drifting off its spot before the next tick.
            drop.m_20256_(Vec3.f_82478_);
        }
        drop.f_19864_ = true;
    }

    /**
     * Soul-Link: the trident homes in on a target, hits it, then flies back to its thrower and is
     * delivered to them. It also turns back once it exceeds the configured maximum distance.
     */
    private static void soulLink(AbstractArrow arrow, int level) {
        boolean client = arrow.m_9236_().f_46443_;
        // Runs before the thrower check, so the branch below undoes it on the server every tick a
        // thrower is missing.
        beginManagedFlight(arrow);
        Entity thrower = arrow.m_19749_();

        // Without a thrower, the trident drops out of managed flight and becomes collectable.
        if (thrower == null) {
            TARGETS.remove(arrow);
            if (!client && arrow.m_36797_()) {
                arrow.m_36790_(false);
                arrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
            }
            return;
        }

        CompoundTag data = arrow.getPersistentData();
        // The two sides keep the return state apart: the client in CLIENT_RETURNING, the server in
        // the arrow's persistent data.
        boolean returning = client
                ? CLIENT_RETURNING.contains(arrow)
                : data.m_128471_(RETURNING_TAG);

        if (!returning) {
            LivingEntity quarry = acquire(arrow, thrower, level);
            if (quarry != null) {
                // No steering while f_19797_ is still 0.
                if (arrow.f_19797_ > 0) steer(arrow, quarry.m_146892_());
                // Tested after steering, so the hit check uses the motion the trident will
                // actually fly this tick.
                if (crossed(arrow, quarry)) {
                    if (client) {
                        CLIENT_RETURNING.add(arrow);
                    } else {
                        data.m_128379_(RETURNING_TAG, true);
                        // The flag is set before the damage, so the trident turns back even if the
                        // hit is cancelled.
                        quarry.m_6469_(tridentSource(arrow, thrower), throwDamage(arrow, quarry));
                    }
                    returning = true;
                }
            }

            // It has flown as far as the config allows: bring it back.
            double leash = EvoConfig.soulLinkMaxDistance();
            // Measured squared against the thrower's eyes; a leash of 0 turns the trident back at
            // once.
            if (!returning && arrow.m_20182_().m_82557_(thrower.m_146892_()) > leash * leash) {
                if (client) CLIENT_RETURNING.add(arrow);
                else data.m_128379_(RETURNING_TAG, true);
                returning = true;
            }
        }

        if (returning) {
            TARGETS.remove(arrow);                // past the turn, it never re-acquires anything
            // Only the server hands the trident over; the client keeps steering it in until it is
            // removed.
            if (arrow.m_20182_().m_82554_(thrower.m_146892_()) <= RETURN_DELIVER_DISTANCE) {
                // Only the server hands the trident over.
                if (!client) deliver(arrow, thrower);
            } else {
                steer(arrow, thrower.m_146892_());
            }
        }
    }

    /**
     * The entity a Soul-Link trident is chasing, if any. A locked target is kept while it is alive,
     * not a spectator, and still inside the holding cone or the configured correction range;
     * otherwise a new one is searched for in the cone, then in the correction range.
     */
    @Nullable
    private static LivingEntity acquire(AbstractArrow arrow, @Nullable Entity thrower, int level) {
        // A range of 0 or less switches off both the keeping test through withinReach and the
        // range search.
        double sphere = EvoConfig.soulLinkCorrectionRange();

        LivingEntity locked = TARGETS.get(arrow);
        if (locked != null) {
            if (locked.m_6084_() && !locked.m_5833_() && (holdsCone(arrow, locked) || withinReach(arrow, locked, sphere))) {
                return locked;
            }
            TARGETS.remove(arrow);
        }

        // First the line of fire; the correction range only once the trident has left the
        // thrower's reach.
        LivingEntity found = searchCone(arrow, thrower, level);
        // The range search only runs once the trident is more than the range away from the
        // thrower, so a fresh throw does not snap onto something beside the thrower.
        if (found == null && sphere > 0.0 && hasClearedHand(arrow, thrower, sphere)) {
            found = searchReach(arrow, thrower, sphere);
        }
        // Nothing is stored when no target is found, so the next tick searches again.
        if (found != null) TARGETS.put(arrow, found);
        return found;
    }

    /** Whether the trident is within {@code sphere} blocks of {@code target}'s eyes. */
    private static boolean withinReach(AbstractArrow arrow, LivingEntity target, double sphere) {
        if (sphere <= 0.0) return false;   // no sphere configured: nothing is ever granted this way
        return arrow.m_20182_().m_82557_(target.m_146892_()) <= sphere * sphere;
    }

    /**
     * Whether the trident is further than {@code sphere} blocks from its thrower's eyes.
     */
    private static boolean hasClearedHand(AbstractArrow arrow, @Nullable Entity thrower, double sphere) {
        // With no thrower, the trident always counts as clear of the hand.
        if (thrower == null) return true;
        return arrow.m_20182_().m_82557_(thrower.m_146892_()) > sphere * sphere;
    }

    /**
     * The nearest living, non-spectator entity within {@code radius} blocks, with no facing
     * requirement. The thrower is never chosen.
     */
    @Nullable
    private static LivingEntity searchReach(AbstractArrow arrow, @Nullable Entity thrower, double radius) {
        double radiusSqr = radius * radius;
        LivingEntity best = null;
        double bestDistanceSqr = Double.MAX_VALUE;
        // The box is a cube; the check on d trims it to the sphere, measured to the candidate's
        // eyes. Ties keep the first candidate met.
        for (LivingEntity candidate : arrow.m_9236_().m_6443_(LivingEntity.class,
                arrow.m_20191_().m_82400_(radius),
                entity -> entity.m_6084_() && !entity.m_5833_())) {
            if (isThrower(thrower, candidate)) continue;
            double d = candidate.m_146892_().m_82557_(arrow.m_20182_());
            if (d <= radiusSqr && d < bestDistanceSqr) {
                bestDistanceSqr = d;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * The nearest living, non-spectator entity inside the lock-on range and the acquiring cone
     * around the trident's motion. The thrower is never chosen.
     */
    @Nullable
    private static LivingEntity searchCone(AbstractArrow arrow, @Nullable Entity thrower, int level) {
        Vec3 velocity = arrow.m_20184_();
        // A motionless trident has no facing, so no cone search happens.
        if (velocity.m_82556_() < 1.0E-6) return null;
        Vec3 facing = velocity.m_82541_();
        double radius = HOMING_BASE_RADIUS + HOMING_RADIUS_PER_LEVEL * (level - 1);

        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity candidate : arrow.m_9236_().m_6443_(LivingEntity.class,
                arrow.m_20191_().m_82400_(radius),
                entity -> entity.m_6084_() && !entity.m_5833_())) {
            if (isThrower(thrower, candidate)) continue;
            Vec3 toward = candidate.m_146892_().m_82546_(arrow.m_20182_());
            double distance = toward.m_82553_();
            // Candidates under 0.0001 blocks away are skipped to avoid dividing by a vanishing
            // distance.
            if (distance > radius || distance < 1.0E-4) continue;
            if (facing.m_82526_(toward.m_82490_(1.0 / distance)) < CONE_COS_ACQUIRE) continue;
            // Best is the nearest inside the cone; ties to whatever it met first.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /** Whether the locked target still sits inside the cone — the wider, stickier test for keeping one. */
    private static boolean holdsCone(AbstractArrow arrow, LivingEntity target) {
        Vec3 velocity = arrow.m_20184_();
        Vec3 toward = target.m_146892_().m_82546_(arrow.m_20182_());
        double distance = toward.m_82553_();
        // When the trident is not moving, a locked target can only be kept through the correction
        // range.
        if (velocity.m_82556_() < 1.0E-6 || distance < 1.0E-4) return false;
        return velocity.m_82541_().m_82526_(toward.m_82490_(1.0 / distance)) > CONE_COS_HOLD;
    }

    /**
     * Whether the trident's path this tick, from its position along its motion, passes through the
     * target's hitbox grown by {@link #HIT_PADDING}.
     */
    private static boolean crossed(AbstractArrow arrow, LivingEntity target) {
        Vec3 start = arrow.m_20182_();
        Vec3 end = start.m_82549_(arrow.m_20184_());
        // The segment covers exactly one tick of motion; a clip that misses the grown box returns
        // empty.
        return target.m_20191_().m_82400_(HIT_PADDING).m_82371_(start, end).isPresent();
    }

    /**
     * Turns the trident's yaw and pitch to its motion. In its first ticks, or while it moves slower
     * than {@link #MIN_FACING_SPEED}, it keeps its previous angles instead.
     */
    public static void face(AbstractArrow arrow) {
        Vec3 velocity = arrow.m_20184_();
        // Speed is compared squared: below 0.25, i.e. 0.0625 squared, the old angles are kept.
        if (arrow.f_19797_ <= 1 || velocity.m_82556_() < MIN_FACING_SPEED * MIN_FACING_SPEED) {
            arrow.m_146922_(arrow.f_19859_);
            arrow.m_146926_(arrow.f_19860_);
            return;
        }
        // Converted from radians to degrees.
        float yaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * (180.0 / Math.PI));
        // Wrapped against the previous frame's value, so an angle crossing ±180° takes the short way
        // round rather than spinning the model once around the long one.
        arrow.m_146922_(arrow.f_19859_ + Mth.m_14177_(yaw - arrow.f_19859_));
        arrow.m_146926_((float) (Mth.m_14136_(velocity.f_82480_, velocity.m_165924_()) * (180.0 / Math.PI)));
    }

    /**
     * Turns the trident towards {@code aim}, limited per tick by {@link #limitTurn}, keeping its
     * speed but at least {@link #HOMING_MIN_SPEED}. Does nothing when the trident is already at the
     * aim point.
     */
    private static void steer(AbstractArrow arrow, Vec3 aim) {
        Vec3 wake = arrow.m_20184_();
        Vec3 toward = aim.m_82546_(arrow.m_20182_());
        // Within 0.01 blocks of the aim there is no direction to steer towards.
        if (toward.m_82556_() < 1.0E-4) return;

        double speed = Math.max(wake.m_82553_(), HOMING_MIN_SPEED);
        // When the motion points exactly away from the aim, the blended heading vanishes; fall back
        // to a direction perpendicular to the motion.
        Vec3 facing;
        if (wake.m_82556_() < 1.0E-6) {
            facing = toward.m_82541_();
        } else {
            // The sum of the two unit vectors is their bisector, so each tick aims at most halfway
            // to the target: 90 degrees off gives 45, then capped to 30 by limitTurn.
            facing = wake.m_82541_().m_82549_(toward.m_82541_());
            if (facing.m_82556_() < 1.0E-6) {
                // Crossing with the vertical fails when the motion itself is vertical, hence the
                // second try with the x axis.
                facing = wake.m_82537_(new Vec3(0.0, 1.0, 0.0));
                if (facing.m_82556_() < 1.0E-8) facing = wake.m_82537_(new Vec3(1.0, 0.0, 0.0));
                if (facing.m_82556_() < 1.0E-8) return;
            }
        }
        facing = limitTurn(wake, facing.m_82541_());
        arrow.m_20256_(facing.m_82490_(speed));
        arrow.f_19864_ = true;
    }

    /**
     * Swings {@code current} toward {@code desired}, spending at most {@link #MAX_TURN_DEGREES_PER_TICK}
     * of it: a short correction lands on the line, a larger one turns by the limit only.
     */
    private static Vec3 limitTurn(Vec3 current, Vec3 desired) {
        if (current.m_82556_() < 1.0E-6) return desired;   // nothing to turn away from
        Vec3 a = current.m_82541_();
        // Clamped so rounding just past ±1 does not make acos return NaN.
        double cos = Mth.m_14008_(a.m_82526_(desired), -1.0, 1.0);
        double angle = Math.acos(cos);
        double maxAngle = Math.toRadians(MAX_TURN_DEGREES_PER_TICK);
        if (angle <= maxAngle) return desired;
        // Antiparallel (the 180° turn) has no unique rotation plane: pick any perpendicular of `a`.
        Vec3 perp = desired.m_82546_(a.m_82490_(cos));
        if (perp.m_82556_() < 1.0E-8) {
            perp = a.m_82537_(new Vec3(0.0, 1.0, 0.0));
            if (perp.m_82556_() < 1.0E-8) perp = a.m_82537_(new Vec3(1.0, 0.0, 0.0));
        }
        // Rotates a by exactly the limit in the plane of a and desired, giving a unit vector: cos
        // 30 is about 0.866, sin 30 is 0.5.
        return a.m_82490_(Math.cos(maxAngle)).m_82549_(perp.m_82541_().m_82490_(Math.sin(maxAngle)));
    }

    /**
     * Retires the projectile and hands its item to the thrower; creative players get nothing, and
     * what does not fit in a player's inventory is dropped.
     */
    private static void deliver(AbstractArrow arrow, Entity thrower) {
        // Read before the projectile is discarded below.
        ItemStack pickup = ((AbstractArrowInvoker) arrow).ee$evoPickupItem();
        // The projectile is discarded first, so it is gone even when nothing is handed over.
        arrow.m_146870_();
        if (pickup == null || pickup.m_41619_()) return;
        if (thrower instanceof Player player) {
            if (player.m_150110_().f_35937_) return;
            player.m_150109_().m_36054_(pickup);
            // What the inventory could not take is dropped at the player.
            if (!pickup.m_41619_()) player.m_19983_(pickup);
            player.f_36095_.m_38946_();
            arrow.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F,
                    ((arrow.m_9236_().f_46441_.m_188501_() - arrow.m_9236_().f_46441_.m_188501_()) * 0.7F) + 1.0F);
        } else {
            thrower.m_19983_(pickup);
        }
    }

    /** Whether {@code candidate} is the thrower, by reference or by UUID. */
    private static boolean isThrower(@Nullable Entity thrower, LivingEntity candidate) {
        // The UUID comparison also catches a different object standing for the same thrower.
        if (candidate == thrower) return true;
        return thrower != null && candidate.m_20148_().equals(thrower.m_20148_());
    }

    /** Boomerang: each living thing other than the thrower that the returning trident meets takes one scaled hit. */
    private static void sweep(AbstractArrow arrow, @Nullable Entity thrower, int level) {
        if (!(arrow.m_9236_() instanceof ServerLevel)) return;
        // The set lives as long as the arrow entry, so each entity is struck at most once per
        // throw.
        Set<Integer> struck = RETURN_HITS.computeIfAbsent(arrow, k -> new HashSet<>());
        AABB box = arrow.m_20191_().m_82400_(BOOMERANG_REACH);
        for (LivingEntity entity : arrow.m_9236_().m_45976_(LivingEntity.class, box)) {
            // Dead entities are skipped before being recorded. The thrower is excluded here by
            // reference only. Adding an id that is already present returns false and skips the
            // entity.
            if (entity == thrower || !entity.m_6084_() || !struck.add(entity.m_19879_())) continue;
            // E.g. a hit of 9 at level 2 deals 9 * 0.75 = 6.75.
            float damage = throwDamage(arrow, entity) * (float) boomerangRatio(level);
            // Zero or negative damage, such as from negative modifiers, is not applied.
            if (damage <= 0.0F) continue;
            entity.m_6469_(tridentSource(arrow, thrower), damage);
        }
    }

    private static double boomerangRatio(int level) {
        return BOOMERANG_BASE_RATIO + BOOMERANG_RATIO_PER_LEVEL * (level - 1);
    }

    /**
     * The trident's hit, read off the item it was thrown from: 1 plus its additive mainhand attack
     * damage modifiers plus its enchantment damage bonus against the target. Without an item, the
     * projectile's base damage.
     */
    private static float throwDamage(AbstractArrow arrow, LivingEntity target) {
        ItemStack trident = ((AbstractArrowInvoker) arrow).ee$evoPickupItem();
        if (trident == null || trident.m_41619_()) return (float) arrow.m_36789_();
        // Only ADDITION modifiers count; e.g. a trident whose modifiers add 8 hits for 9 plus its
        // enchantment bonus.
        float damage = 1.0F;
        for (AttributeModifier modifier : trident.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
            if (modifier != null && modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                damage += (float) modifier.m_22218_();
            }
        }
        return damage + EnchantmentHelper.m_44833_(trident, target.m_6336_());
    }

    private static DamageSource tridentSource(AbstractArrow arrow, @Nullable Entity thrower) {
        // With no thrower, the arrow is recorded as both cause and direct source of the damage.
        return arrow.m_269291_().m_269525_(arrow, thrower == null ? arrow : thrower);
    }
}
