package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.EnchantEvolutionMod;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * The three riptide branches.
 *
 * <p><strong>Death Thrust</strong> raises melee damage while the attacker is in a
 * riptide spin. <strong>Overdrive</strong> keeps pushing a spinning player along
 * their look direction while in water or rain, up to a speed cap.
 * <strong>Merciful Rain</strong> heals the holder at a regular interval while it
 * rains.
 */
public final class RiptideEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "riptide");

    public static final String DEATH_THRUST = "death_thrust";
    public static final String OVERDRIVE = "overdrive";
    public static final String MERCIFUL_RAIN = "merciful_rain";

    /** Fraction of melee damage added per branch level while riptiding. */
    private static final float DEATH_THRUST_PER_LEVEL = 0.5f;

    public static final double OVERDRIVE_PER_LEVEL = 0.5;

    public static final int OVERDRIVE_TICKS_PER_LEVEL = 25;

    /** Vanilla keeps the player launching for this many ticks after a proc. */
    public static final int VANILLA_SPIN_TICKS = 20;

    /** Speed past which the extra thrust switches off. */
    private static final double OVERDRIVE_SUSTAIN_SPEED = 1.0;

    /** Thrust along the look vector each tick while the boost is active. */
    private static final double OVERDRIVE_THRUST = 0.2;

    private static final int RAIN_INTERVAL_BASE_TICKS = 100;
    private static final int RAIN_INTERVAL_PER_LEVEL = 25;
    /** Half a heart per pulse. */
    private static final float RAIN_HEAL = 1.0f;

    /**
     * Per-player tick counters for {@link #onWearerTick}. Weak-keyed map: an
     * offline player's entry is simply dropped.
     */
    private static final Map<Player, int[]> RAIN_TICKS = new WeakHashMap<>();

    /**
     * Last report string per player, so the log line is written only when the
     * diagnosis changes.
     */
    private static final Map<Player, String> RAIN_STATE = new WeakHashMap<>();

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker, ItemStack stack,
                            EvolutionData.Selection selection) {
        if (!DEATH_THRUST.equals(selection.branchId()) || !attacker.m_21209_()) {
            return;
        }
        // Worked example: level 1 multiplies the damage by 1.5 and level 2 by 2.0. Any other
        // branch, or an attacker failing the m_21209_() check, leaves the amount unchanged.
        event.setAmount(event.getAmount() * (1.0f + DEATH_THRUST_PER_LEVEL * selection.level()));
    }

    @Override
    public void onWearerTick(Player wearer) {
        // This runs before the ServerLevel check, so the thrust is applied on whichever side calls
        // this tick, not only on the server.
        sustainOverdrive(wearer);

        if (!(wearer.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        boolean raining = level.m_46471_();
        // Written out for BOTH directions: silence is not information.
        int rainLevel = EvolutionHandlers.bestHeldLevel(wearer, PATH_ID, MERCIFUL_RAIN);
        // The report comes before the early return, so the "not raining" state is logged too.
        report(wearer, raining, rainLevel);
        // Dropping the counter resets progress. When rain resumes or the branch is held again, a
        // full interval passes before the first heal.
        if (!raining || rainLevel <= 0) {
            RAIN_TICKS.remove(wearer);
            return;
        }
        // The one-element array is a mutable box, so the increment below updates the map entry
        // without a put on every tick.
        int[] ticks = RAIN_TICKS.get(wearer);
        if (ticks == null) {
            ticks = new int[]{0};
            RAIN_TICKS.put(wearer, ticks);
        }
        // The counter must reach rainInterval(level) first. At level 1 that is 75 ticks, at level
        // 2 it is 50, and at level 3 it is 25.
        if (++ticks[0] >= rainInterval(rainLevel)) {
            ticks[0] = 0;
            wearer.m_5634_(RAIN_HEAL);
            level.m_8767_(ParticleTypes.f_123750_, wearer.m_20185_(), wearer.m_20188_() + 0.3,
                    wearer.m_20189_(), 2, 0.3, 0.2, 0.3, 0.0);
        }
    }

    /**
     * Say what the merciful-rain check sees, whenever it changes.
     */
    private static void report(Player wearer, boolean raining, int rainLevel) {
        String branch = heldBranch(wearer);
        if (!raining && branch == null) {
            // Nothing to say: not raining, nothing held. Clear the slot so that
            // picking the trident up in a storm prints immediately.
            RAIN_STATE.remove(wearer);
            return;
        }
        String next;
        if (!raining) {
            next = "held riptide branch '" + branch + "' but it is NOT raining";
        } else if (rainLevel > 0) {
            next = "raining + 慈雨 lv=" + rainLevel + " -> heal every "
                    + rainInterval(rainLevel) + " ticks, hearts on every proc";
        } else if (branch == null) {
            next = "raining but NEITHER HAND carries a riptide evolution";
        } else {
            next = "raining but the held branch is '" + branch
                    + "', not merciful_rain";
        }
        // put returns the previous string, or null the first time. The equals check is then false,
        // so the first report is always logged.
        String last = RAIN_STATE.put(wearer, next);
        if (!next.equals(last)) {
            EnchantEvolutionMod.LOGGER.info("[慈雨] {}", next);
        }
    }

    /** The branch a held evolution is on, or null when this path is not held. */
    @Nullable
    private static String heldBranch(Player wearer) {
        // The main hand wins. The off hand is read only when the main hand has no evolution on
        // this path.
        var main = EvolutionData.get(wearer.m_21205_(), PATH_ID);
        if (main != null) {
            return main.branchId();
        }
        var off = EvolutionData.get(wearer.m_21206_(), PATH_ID);
        return off != null ? off.branchId() : null;
    }

    /**
     * Overdrive — keep pushing a riptiding player along their look direction
     * while in water or rain, until they reach {@link #OVERDRIVE_SUSTAIN_SPEED}.
     */
    private static void sustainOverdrive(Player wearer) {
        // Both checks must pass, and a level of 0 or less does nothing.
        if (!wearer.m_21209_() || !wearer.m_20070_()) {
            return;
        }
        int level = EvolutionHandlers.bestHeldLevel(wearer, PATH_ID, OVERDRIVE);
        if (level <= 0) {
            return;
        }
        // The speed is checked before the push, so the final speed can end up to one push above
        // the cap rather than clamped to it.
        if (wearer.m_20184_().m_82553_() >= OVERDRIVE_SUSTAIN_SPEED) {
            return;
        }
        Vec3 look = wearer.m_20154_();
        // The thrust does not scale with the branch level; the level only gates it.
        wearer.m_5997_(look.f_82479_ * OVERDRIVE_THRUST, look.f_82480_ * OVERDRIVE_THRUST,
                look.f_82481_ * OVERDRIVE_THRUST);
    }

    /** Ticks between heals for a branch level. */
    private static int rainInterval(int level) {
        // 100 - 25 × level: level 1 gives 75 and level 3 gives 25. Level 4 gives 0 and higher
        // levels go negative, so the interval check then passes on every tick.
        return RAIN_INTERVAL_BASE_TICKS - RAIN_INTERVAL_PER_LEVEL * level;
    }
}
