package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.network.EvoNetwork;
import com.Torvoza.enchant_evolution.network.S2CSpinStatePacket;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Evolution tree for the {@code minecraft:sweeping} enchantment.
 */
public final class SweepingEvolution implements EnchantEvolutionHandler {

    /** Path id: {@code minecraft:sweeping}. */
    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "sweeping");

    /** {@code sprint_sweep} — attacking weapon while sprinting sweeps in front. */
    public static final String SPRINT_SWEEP = "sprint_sweep";
    /** {@code spin_sweep} — a midair attack starts a spin that sweeps around the attacker. */
    public static final String SPIN_SWEEP = "spin_sweep";
    /** {@code quick_sweep} — attacking cancels the weapon's cooldown to 60/30/0%. */
    public static final String QUICK_SWEEP = "quick_sweep";

    /** Base sweep radius (blocks around the attacker). */
    private static final double SWEEP_BASE_RADIUS = 1.0;
    /** Extra radius per enchantment level for sprint sweep. */
    private static final double SPRINT_RADIUS_PER_LEVEL = 0.5;
    /** Radius growth per second of continuous sprint, per level. */
    private static final double SPRINT_GROWTH_PER_SECOND_PER_LEVEL = 0.25;
    /** Sprint-sweep damage multiplier on the stored swing strength — doubled. */
    private static final float SPRINT_DAMAGE_MULTIPLIER = 2.0f;
    /** Sprint counter cap (one minute). */
    private static final int SPRINT_TICKS_CAP = 20 * 60;

    /** Radius of one spin sweep. */
    private static final double SPIN_RADIUS = 3.0;
    /** Hits per spin indexed by the enchantment level (I/II/III). */
    private static final int[] SPIN_HITS = {1, 2, 3};
    /** Fraction of the weapon's own cooldown a spin lasts. */
    private static final float SPIN_DURATION_FRACTION = 0.5f;
    /**
     * Downward speed forced onto a player who gains a spin hit while rising or barely falling.
     */
    private static final double SPIN_FIRST_DIVE = 0.1;
    /** Fraction of the weapon's cooldown that Quick Sweep sets as the floor, per level. */
    private static final float[] QUICK_SWEEP_FLOOR = {0.6f, 0.3f, 0.0f};
    private static final double GRAVITY = 0.08;
    /** Knockback strength of a sweep hit. */
    private static final double SWEEP_KNOCKBACK = 0.4;

    /** Guard flag: sweep damage on the target must not re-trigger sweeping. */
    private static final ThreadLocal<Boolean> SWEEPING =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    /** Ticks each player has been continuously sprinting, for {@link #SPRINT_SWEEP}. */
    private static final Map<Player, int[]> SPRINT_TICKS = new WeakHashMap<>();
    /** Players currently in a {@link #SPIN_SWEEP} flight. */
    private static final Map<Player, Spin> SPINNING = new WeakHashMap<>();

    /** One active {@link #SPIN_SWEEP} flight. */
    private static final class Spin {
        private final int level;
        /**
         * Ticks until the spin ends, whether or not hits remain.
         */
        private int ticksLeft;
        /** Hits the weapon still owes. */
        private int hitsLeft;
        /** Ticks between hits, spreading them over the spin. */
        private int interval;
        /** Countdown to the next hit. */
        private int untilNextHit;

        private Spin(int level, int ticks) {
            this.level = level;
            this.ticksLeft = ticks;
            // The level is clamped into the table, so level 0 still gets 1 hit and anything above
            // III gets 3.
            this.hitsLeft = SPIN_HITS[Math.max(0, Math.min(SPIN_HITS.length - 1, level - 1))];
            // Hits are spread evenly over the spin, e.g. 6 ticks and 3 hits give one hit every 2
            // ticks; both divisor and result are kept at least 1.
            this.interval = Math.max(1, ticks / Math.max(1, hitsLeft));
            // Zero makes the first hit land on the first spin tick, because the countdown goes to
            // -1.
            this.untilNextHit = 0;
        }
    }

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    /**
     * The weapon-cooldown floor a Quick Sweep attack leaves behind, per level
     * (60% / 30% / instant).
     */
    public static float sweepChargeFloor(int level) {
        return QUICK_SWEEP_FLOOR[Math.max(0, Math.min(QUICK_SWEEP_FLOOR.length - 1, level - 1))];
    }

    // -- sprint_sweep: sweep in front of the attacker while sprinting ------------

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker,
            ItemStack weapon, EvolutionData.Selection selection) {
        if (!SPRINT_SWEEP.equals(selection.branchId()) || !(attacker instanceof Player player)) {
            return;
        }
        // Sweep damage fires this hurt event again on each victim; the SWEEPING flag stops that
        // from chaining into new sweeps.
        if (player.level().isClientSide() || SWEEPING.get()) {
            return;
        }
        // Only a grounded sprint with a weapon that supports sword sweeping qualifies.
        if (!player.isSprinting() || !player.onGround()
                || !weapon.canPerformAction(ToolActions.SWORD_SWEEP)) {
            return;
        }
        int run = sprintTicksOf(player);
        double maxRadius = SWEEP_BASE_RADIUS + SPRINT_RADIUS_PER_LEVEL * selection.level();
        // The radius grows with sprint time up to the cap. At level 2 the cap is 2.0; after 20
        // ticks it is 1 + 0.25 × 2 × 1 = 1.5. Any level reaches its cap after 2 seconds.
        double radius = Math.min(maxRadius, SWEEP_BASE_RADIUS
                + SPRINT_GROWTH_PER_SECOND_PER_LEVEL * selection.level() * (run / 20.0));
        float damage = sweepingDamage(player, event.getAmount()) * SPRINT_DAMAGE_MULTIPLIER;
        // The struck target is excluded because it already takes the normal hit.
        sweep(player, event.getEntity(), radius, damage);
        sweepArcForward(player, radius);
    }

    // -- spin_sweep: a midair attack spins and sweeps around the attacker ----------

    @Override
    public void onAttackTarget(AttackEntityEvent event, Player attacker,
            ItemStack weapon, EvolutionData.Selection selection) {
        if (!SPIN_SWEEP.equals(selection.branchId())) {
            return;
        }
        if (attacker.level().isClientSide()) {
            return;
        }
        // The active-spin check comes before the ground check, so clicks during a spin always add
        // hits.
        Spin active = SPINNING.get(attacker);
        if (active != null) {
            // An attack during a spin adds a hit instead of striking the target.
            event.setCanceled(true);
            addSpinHit(attacker, active);
            return;
        }
        // A grounded attack goes through as a normal attack.
        if (attacker.onGround()) {
            return; // a spin is an aerial flourish — no jump, no spin
        }
        // Midair left click: cancel the normal attack and take the attack's
        // cooldown in a spin instead of a single hit.
        event.setCanceled(true);
        startSpin(attacker, selection.level());
    }

    /**
     * Midair empty-handed left click. An active spin converts the click into
     * an extra hit; a fresh midair attack starts a spin with no target to strike.
     */
    public static void onEmptyLeftClick(ServerPlayer player) {
        Spin active = SPINNING.get(player);
        if (active != null) {
            addSpinHit(player, active);
            return;
        }
        if (player.onGround()) {
            return;
        }
        int level = EvolutionHandlers.levelOn(player.getMainHandItem(), PATH_ID, SPIN_SWEEP);
        if (level > 0) {
            startSpin(player, level);
        }
    }

    /** Whether the player's weapon carries {@code spin_sweep}, for client intent. */
    public static boolean canRequestSpin(Player player) {
        return EvolutionHandlers.levelOn(player.getMainHandItem(), PATH_ID, SPIN_SWEEP) > 0;
    }

    private static void startSpin(Player attacker, int level) {
        // A second start while spinning is ignored, so the running spin keeps its hits and timer.
        if (SPINNING.containsKey(attacker)) {
            return;
        }
        // A spin lasts half the weapon's attack cooldown, but at least 2 ticks. A 12.5-tick delay
        // gives round(6.25) = 6 ticks.
        int ticks = Math.max(2, Math.round(attacker.getCurrentItemAttackStrengthDelay()
                * SPIN_DURATION_FRACTION));
        Spin spin = new Spin(level, ticks);
        SPINNING.put(attacker, spin);
        syncSpin(attacker, true, spin.interval);
    }

    /**
     * One more hit in the current spin: respaces the remaining hits over the
     * time left and stops any upward motion.
     */
    private static void addSpinHit(Player player, Spin spin) {
        spin.hitsLeft++;
        // The interval is recomputed from the time left, so hits bunch up as the spin runs out.
        spin.interval = Math.max(1, spin.ticksLeft / Math.max(1, spin.hitsLeft));
        // The countdown restarts, so the added hit never lands on the same tick.
        spin.untilNextHit = spin.interval;
        Vec3 motion = player.getDeltaMovement();
        // Falling speed is doubled. If the player is rising or falling slower than 0.05, the fall
        // is set to SPIN_FIRST_DIVE instead. Horizontal motion is dropped.
        double vy = motion.y * 2.0;
        if (vy > -0.05) {
            vy = -SPIN_FIRST_DIVE;   // kill the rise
        }
        player.setDeltaMovement(0, vy, 0);
        // Marks the motion so the server pushes the new velocity to the client.
        player.hurtMarked = true;
        syncSpin(player, true, spin.interval);
    }

    /** Ends the player's spin, if any, and syncs the end to clients. */
    public static void clearSpin(Player player) {
        // remove returns null when there is no spin, so non-spinners get no packet.
        if (SPINNING.remove(player) != null) {
            syncSpin(player, false, 1);
        }
    }

    private static void endSpin(Player player) {
        if (SPINNING.remove(player) != null) {
            syncSpin(player, false, 1);
        }
    }

    private static void syncSpin(Player player, boolean spinning, int interval) {
        // Goes to the spinning player and to every client tracking them.
        EvoNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new S2CSpinStatePacket(player.getId(), spinning, interval));
    }

    // -- Shared tick-driven state ---------------------------------------------------

    @Override
    public void onWearerTick(Player wearer) {
        if (wearer.level().isClientSide()) {
            return;
        }
        updateSprint(wearer);
        updateSpin(wearer);
    }

    private static void updateSprint(Player wearer) {
        // Any break in sprinting resets the run to zero.
        if (!wearer.isSprinting()) {
            SPRINT_TICKS.remove(wearer);
            return;
        }
        int[] counter = SPRINT_TICKS.get(wearer);
        if (counter == null) {
            // A new run starts at 0 and counts up one per tick until SPRINT_TICKS_CAP (1200).
            SPRINT_TICKS.put(wearer, new int[1]);
        } else if (counter[0] < SPRINT_TICKS_CAP) {
            counter[0]++;
        }
    }

    /** Airborne flight runs on the server and syncs to trackers. */
    private static void updateSpin(Player wearer) {
        Spin spin = SPINNING.get(wearer);
        if (spin == null) {
            return;
        }
        // Landing ends the spin even with hits still owed.
        if (wearer.onGround()) {
            endSpin(wearer);
            return;
        }

        // Stop horizontal motion and slow the fall while spinning.
        Vec3 motion = wearer.getDeltaMovement();
        // Adding 0.04 each tick offsets about half of the usual 0.08 per-tick gravity.
        wearer.setDeltaMovement(0, motion.y + 0.04, 0);
        wearer.hurtMarked = true;

        if (spin.hitsLeft > 0 && --spin.untilNextHit <= 0) {
            sweep(wearer, null, SPIN_RADIUS,
                    sweepingDamage(wearer, (float) Math.max(1.0, wearer.getAttributeValue(Attributes.ATTACK_DAMAGE))));
            spin.hitsLeft--;
            spin.untilNextHit = spin.interval;
        }
        // The spin ends when its time runs out, even if hits are left.
        if (--spin.ticksLeft <= 0) {
            endSpin(wearer);
        }
    }

    // -- Helpers ----------------------------------------------------------------------

    private static int sprintTicksOf(Player player) {
        int[] counter = SPRINT_TICKS.get(player);
        return counter == null ? 0 : counter[0];
    }

    /** Scales the damage by one plus the attacker's sweeping damage ratio. */
    private static float sweepingDamage(Player attacker, float base) {
        // With no sweeping damage ratio the base passes unchanged.
        return (1.0f + EnchantmentHelper.getSweepingDamageRatio(attacker)) * base;
    }

    /**
     * Hits the living entities within {@code radius} of the attacker, then plays
     * the sweep sound and swings the attacker's arm.
     */
    private static void sweep(Player attacker, @Nullable LivingEntity exclude,
            double radius, float damage) {
        // Zero or negative damage, or a nested call during a sweep, skips the hits, sound and
        // swing.
        if (damage <= 0.0f || SWEEPING.get()) {
            return;
        }
        if (!(attacker.level() instanceof ServerLevel level)) {
            return;
        }

        // The box inflates 1 block vertically. The distance test below then trims it to a sphere
        // of the radius.
        AABB area = attacker.getBoundingBox().inflate(radius, 1.0, radius);
        List<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class, area,
                candidate -> candidate != attacker
                        && candidate != exclude
                        && candidate.isAlive()
                        && !candidate.isSpectator()
                        && !attacker.isAlliedTo(candidate)
                        && !(candidate instanceof ArmorStand armorStand && armorStand.isMarker())
                        && candidate.distanceToSqr(attacker) <= radius * radius);

        if (!victims.isEmpty()) {
            // Knockback direction follows the attacker's yaw.
            double dx = Mth.sin(attacker.getYRot() * ((float) Math.PI / 180F));
            // knockback pushes away from (dx, dz), so victims are driven the way the attacker
            // faces, including those behind during a spin.
            double dz = -Mth.cos(attacker.getYRot() * ((float) Math.PI / 180F));
            // The guard stays set only while victims are hurt, and finally clears it even if a
            // hurt call throws.
            SWEEPING.set(Boolean.TRUE);
            try {
                for (LivingEntity victim : victims) {
                    // Knockback is applied before the damage.
                    victim.knockback(SWEEP_KNOCKBACK, dx, dz);
                    victim.hurt(attacker.damageSources().playerAttack(attacker), damage);
                }
            } finally {
                SWEEPING.set(Boolean.FALSE);
            }
        }

        // The sweep sound plays for everyone nearby; the swing packet goes to the sweeper.
        level.playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP, attacker.getSoundSource(), 1.0F, 1.0F);

        if (attacker instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundAnimatePacket(attacker, ClientboundAnimatePacket.SWING_MAIN_HAND));
        }
    }

    /** The sweep particle in front of the attacker. */
    private static void sweepArcForward(Player attacker, double radius) {
        if (!(attacker.level() instanceof ServerLevel level)) {
            return;
        }
        float yaw = attacker.getYRot() * ((float) Math.PI / 180F);
        double fx = -Mth.sin(yaw);
        double fz = Mth.cos(yaw);
        // With a count of 0 the offsets act as a direction. The particle sits radius blocks ahead
        // and ARC_HEIGHT above the feet.
        level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                attacker.getX() + fx * radius, attacker.getY() + ARC_HEIGHT,
                attacker.getZ() + fz * radius, 0, fx, 0.0, fz, 0.0);
    }

    /** Height above the feet of the sweep particle placement. */
    public static final double ARC_HEIGHT = 1.25;
}
