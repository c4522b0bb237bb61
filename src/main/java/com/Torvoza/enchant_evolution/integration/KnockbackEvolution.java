/*
 * Runs the three knockback-path branches from handler callbacks: onWearerKnockback scales incoming
 * knockback by the attacker's Heavy Strike level, and onMeleeHurt either applies SHOCK (Stunning)
 * or records a mark (Relentless). onAttackTarget and onEmptyLeftClick both call blink, which uses
 * up the mark, teleports the player beside the victim and starts a cooldown. Each then makes one
 * follow-up swing through m_5706_. A blink can only happen after onMeleeHurt has stored a mark.
 * MARKED and BLINK_READY are static weak maps keyed by player, while followingUp is a single
 * static flag shared by all players.
 */
package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModEffects;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

/**
 * Knockback — a melee crowd-control path.
 *
 * <ul>
 *   <li><b>Heavy Strike</b> (passive) multiplies outgoing knockback.</li>
 *   <li><b>Stunning</b> applies {@link com.Torvoza.enchant_evolution.registry.ModEffects#SHOCK}
 *       to melee victims.</li>
 *   <li><b>Relentless Pursuit</b> (active) marks the last enemy hit and blinks the wielder
 *       next to them for a follow-up attack.</li>
 * </ul>
 */
public final class KnockbackEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "knockback");

    public static final String HEAVY_STRIKE = "heavy_strike";
    public static final String RELENTLESS   = "relentless";
    public static final String STUNNING     = "stunning";

    /** Extra knockback multiplier added per level. */
    private static final double HEAVY_STRIKE_MULTIPLIER_OFFSET = 1.0;

    private static final int STUN_TICKS_PER_LEVEL = 20;

    /** Blink cooldown in ticks ({@code 60} at T1, shorter per extra level). */
    private static final int BLINK_COOLDOWN_BASE_TICKS = 60;
    private static final int BLINK_COOLDOWN_REDUCTION_PER_LEVEL = 20;

    /** How long a Relentless Pursuit mark stays valid (5 s). */
    private static final int MARK_LIFETIME_TICKS = 100;

    /** Gap left between the wielder and the marked victim after the blink. */
    private static final double BLINK_GAP = 1.4D;

    /** Knockback is treated as fresh within this many ticks of the last melee hit. */
    private static final int LAST_HURT_FRESHNESS_TICKS = 2;

    private static final class Victim {
        private final LivingEntity entity;
        private final long stamp;

        private Victim(LivingEntity entity, long stamp) {
            this.entity = entity;
            this.stamp = stamp;
        }
    }

    /**
     * Holds at most one mark per player, so each new Relentless hit replaces the previous mark;
     * the stamp is the level time from m_46467_ when the hit landed.
     */
    private static final Map<Player, Victim> MARKED = new WeakHashMap<>();
    /**
     * Stores the earliest level time at which each player may blink again; a player with no entry
     * reads as Long.MIN_VALUE, so their first blink is never blocked by cooldown.
     */
    private static final Map<Player, Long> BLINK_READY = new WeakHashMap<>();

    /** Re-entrancy guard so the blink follow-up swing cannot loop through {@link #onAttackTarget}. */
    private static boolean followingUp;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onWearerKnockback(LivingKnockBackEvent event, LivingEntity wearer) {
        // Multiplies the knockback this entity takes when its attacker holds Heavy Strike.
        float strength = event.getStrength();
        if (strength <= 0.0F) {
            return;
        }

        LivingEntity attacker = wearer.m_21188_();
        if (attacker == null || attacker == wearer) {
            return;
        }

        // Scales only when f_19797_ minus m_21213_ is at most 2; for example 100 and 99 give 1 and
        // pass, while 100 and 97 give 3 and return.
        if (wearer.f_19797_ - wearer.m_21213_() > LAST_HURT_FRESHNESS_TICKS) {
            return;
        }

        int level = EvolutionHandlers.bestHeldLevel(attacker, PATH_ID, HEAVY_STRIKE);
        if (level <= 0) {
            return;
        }

        // Level 1 doubles the strength and level 2 triples it; for example 0.4 at level 2 becomes
        // 0.4 × 3 = 1.2.
        double multiplier = 1.0D + (HEAVY_STRIKE_MULTIPLIER_OFFSET * level);
        event.setStrength((float) (strength * multiplier));
    }

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker, ItemStack held,
                            EvolutionData.Selection selection) {
        LivingEntity victim = event.getEntity();

        switch (selection.branchId()) {
            case STUNNING -> stun(victim, selection.level());
            case RELENTLESS -> {
                // Marks only when the attacker is a Player, the victim passes m_6084_, and the
                // victim level's f_46443_ is false.
                if (attacker instanceof Player player && victim.m_6084_() && !victim.m_9236_().f_46443_) {
                    MARKED.put(player, new Victim(victim, attacker.m_9236_().m_46467_()));
                }
            }
            default -> { }
        }
    }

    private static void stun(LivingEntity victim, int level) {
        if (victim.m_9236_().f_46443_) {
            return;
        }

        // Duration grows linearly at 20 ticks per level, so level 3 gives 60 ticks; the amplifier
        // stays 0 at every level.
        MobEffectInstance shock = new MobEffectInstance(
                ModEffects.SHOCK.get(),
                STUN_TICKS_PER_LEVEL * level,
                0,
                false,
                true,
                true
        );
        // The effect is added only when m_7301_ accepts it.
        if (victim.m_7301_(shock)) {
            victim.m_7292_(shock);
        }
    }

    @Override
    public void onAttackTarget(AttackEntityEvent event, Player attacker, ItemStack held,
                               EvolutionData.Selection selection) {
        if (!RELENTLESS.equals(selection.branchId())) {
            return;
        }
        if (!(attacker instanceof ServerPlayer player)) {
            return;
        }

        LivingEntity victim = blink(player, selection.level());
        if (victim == null) {
            return;
        }

        // Once a blink has succeeded, the original attack is cancelled and the swing at the marked
        // victim takes its place.
        event.setCanceled(true);
        // A nested call made during a follow-up swing cancels its event but returns before
        // swinging again, so swings cannot recurse.
        if (followingUp) {
            return;
        }
        followingUp = true;
        // The finally block clears the flag even if the swing throws; otherwise every later
        // follow-up would be skipped.
        try {
            player.m_5706_(victim);
        } finally {
            followingUp = false;
        }
    }

    /** Server — left-click in open air with Relentless Pursuit held. */
    public static void onEmptyLeftClick(ServerPlayer player) {
        int level = EvolutionHandlers.bestHeldLevel(player, PATH_ID, RELENTLESS);
        if (level <= 0) {
            return;
        }

        LivingEntity victim = blink(player, level);
        // This path has no event to cancel, so it only blinks and swings.
        if (victim == null || followingUp) {
            return;
        }

        followingUp = true;
        try {
            player.m_5706_(victim);
        } finally {
            followingUp = false;
        }
    }

    private static LivingEntity blink(ServerPlayer player, int level) {
        Victim mark = MARKED.get(player);
        if (mark == null) {
            return null;
        }

        long now = player.m_9236_().m_46467_();
        boolean charging = player.m_36403_(0.5F) < 1.0F;
        boolean ready = BLINK_READY.getOrDefault(player, Long.MIN_VALUE) <= now;

        LivingEntity victim = mark.entity;
        // A mark is stale when it is older than 100 ticks (stamp 1000 at now 1101 gives 101), or
        // when the victim is null, fails m_6084_, returns true from m_213877_, or is in another
        // level. Stale marks are dropped, but a valid mark blocked by charge or cooldown is kept
        // for a later retry.
        boolean stale = now - mark.stamp > MARK_LIFETIME_TICKS
                || victim == null || !victim.m_6084_()
                || victim.m_213877_()
                || victim.m_9236_() != player.m_9236_();

        if (stale) {
            MARKED.remove(player);
            return null;
        }

        // Blink only while the attack is still recharging and the blink cooldown has elapsed.
        if (!charging || !ready) {
            return null;
        }

        Vec3 away = new Vec3(
                player.m_20185_() - victim.m_20185_(),
                0.0D,
                player.m_20189_() - victim.m_20189_()
        );
        // Uses the horizontal direction from the victim to the player. When the squared length is
        // below 0.0001, it falls back to +Z instead of normalizing a near-zero vector.
        if (away.m_82556_() < 0.0001D) {
            away = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            away = away.m_82541_();
        }

        // Half of each width plus 1.4; two 0.6-wide entities end up 0.3 + 0.3 + 1.4 = 2.0 blocks
        // from the victim, on the side the player came from, at the victim's height.
        double gap = victim.m_20205_() * 0.5D + player.m_20205_() * 0.5D + BLINK_GAP;
        double x = victim.m_20185_() + away.f_82479_ * gap;
        double z = victim.m_20189_() + away.f_82481_ * gap;
        double y = victim.m_20186_();

        // Aims at the victim from the new position; with the victim straight along +Z, atan2 gives
        // 90°, so the yaw is 0.
        float yaw = (float) Math.toDegrees(Math.atan2(victim.m_20189_() - z, victim.m_20185_() - x)) - 90.0F;

        player.m_146922_(yaw);
        player.m_5616_(yaw);
        player.m_146926_(0.0F);
        // Sends the new position through f_8906_ with zero pitch, then sets motion to
        // Vec3.f_82478_ and f_19864_ to true.
        player.f_8906_.m_9774_(x, y, z, yaw, 0.0F);
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;

        // Cooldown is 60 ticks at level 1, 40 at level 2, 20 at level 3 and 0 at level 4; higher
        // levels are clamped to 0.
        int cooldown = Math.max(0, BLINK_COOLDOWN_BASE_TICKS - (BLINK_COOLDOWN_REDUCTION_PER_LEVEL * (level - 1)));
        BLINK_READY.put(player, now + cooldown);
        // The mark is used up, so each mark yields at most one blink.
        MARKED.remove(player);
        return victim;
    }
}
