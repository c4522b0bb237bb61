package com.Torvoza.enchant_evolution.integration;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Evolution branches for {@code minecraft:respiration}, read from the highest
 * worn level.
 *
 * <ul>
 *  <li><b>In One's Element</b> — keeps air topped up for a number of ticks per
 *  level while the eyes are under water.</li>
 *  <li><b>Effortless Drift</b> — faster swimming while in water.</li>
 *  <li><b>Tidal Ward</b> — reduced damage taken while in water.</li>
 * </ul>
 */
public final class RespirationEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "respiration");

    public static final String IN_ONES_ELEMENT = "in_ones_element";
    public static final String EFFORTLESS_DRIFT = "effortless_drift";
    public static final String TIDAL_WARD = "tidal_ward";

    /**
     * Ticks of air refill granted per In One's Element level for each
     * submersion.
     */
    private static final int AIR_BONUS_TICKS_PER_LEVEL = 300; // 15s each

    /** Vision floor per level, indexed by level. */
    private static final float[] VISION_FLOORS = {0f, 0.5f, 0.75f, 1f};

    /** Swim-speed boost per level, as a multiplier. */
    private static final double SWIM_SPEED_PER_LEVEL = 0.5; // +50% each

    /**
     * Stable UUID so the modifier replaces and strips cleanly.
     */
    private static final UUID SWIM_SPEED_UUID = UUID.fromString("3c9f4c2a-5f1b-4a7e-8d60-9a1b2c3d4e01");

    /** Damage reduction per Tidal Ward level while in water. */
    private static final float TIDAL_WARD_PER_LEVEL = 0.10f;

    /**
     * Per-wearer air refill ticks already granted this submersion. Transient;
     * GC'd with the player.
     */
    private static final Map<Player, int[]> AIR_GRACE = new WeakHashMap<>();

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    /**
     * Vision floor for the given level; 0 outside the table.
     */
    public static float visionFloor(int level) {
        // Levels of 4 or more return 0 rather than the top entry.
        return level >= 1 && level < VISION_FLOORS.length ? VISION_FLOORS[level] : 0f;
    }

    @Override
    public void onWearerTick(Player wearer) {
        boolean eyesInWater = wearer.m_204029_(FluidTags.f_13131_);
        // The swim speed is updated before the ServerLevel check, so it runs on both sides. The
        // air refill below runs only on the server.
        updateSwimSpeed(wearer, wearer.m_20069_(), EvolutionHandlers.bestWornLevel(wearer, PATH_ID, EFFORTLESS_DRIFT));

        if (!(wearer.m_9236_() instanceof ServerLevel)) {
            return;
        }

        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, IN_ONES_ELEMENT);
        if (eyesInWater && level > 0) {
            // The single-element array is mutated in place, so the map entry never has to be put
            // again.
            int[] grace = AIR_GRACE.get(wearer);
            if (grace == null) {
                grace = new int[]{0};
                AIR_GRACE.put(wearer, grace);
            }

            // Each level adds AIR_BONUS_TICKS_PER_LEVEL ticks of refilled air.
            if (grace[0] < AIR_BONUS_TICKS_PER_LEVEL * level) {
                wearer.m_20301_(wearer.m_6062_()); // refill to max
                grace[0]++;
            }
        } else {
            // Leaving the water, or wearing no level, clears the counter, so the next submersion
            // gets a full allowance again.
            AIR_GRACE.remove(wearer);
        }
    }

    /**
     * Applies the swim-speed multiplier while in water; strips it otherwise.
     */
    private static void updateSwimSpeed(Player wearer, boolean inWater, int level) {
        AttributeInstance swimSpeed = wearer.m_21051_(ForgeMod.SWIM_SPEED.get());
        if (swimSpeed == null) {
            return;
        }

        // Always clear ours first so unequipping any piece strips the boost.
        if (swimSpeed.m_22111_(SWIM_SPEED_UUID) != null) {
            swimSpeed.m_22120_(SWIM_SPEED_UUID);
        }

        if (inWater && level > 0) {
            // MULTIPLY_TOTAL with 0.5 * level means level 2 adds 100% on top of the total.
            swimSpeed.m_22118_(new AttributeModifier(SWIM_SPEED_UUID, "ee_respiration_swim",
                    SWIM_SPEED_PER_LEVEL * level, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    @Override
    public void onDamageTaken(LivingHurtEvent event, LivingEntity victim) {
        int level = EvolutionHandlers.bestWornLevel(victim, PATH_ID, TIDAL_WARD);
        // Tidal Ward needs both a worn level and the m_20069_ check to be true.
        if (level <= 0 || !victim.m_20069_()) {
            return;
        }

        // Level 3 keeps 70% of the damage.
        event.setAmount(event.getAmount() * (1.0f - TIDAL_WARD_PER_LEVEL * level));
    }
}
