package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Fire Aspect evolves into three paths, scaling with branch level.
 *
 * <ul>
 *   <li>{@value #FLAME} — each level adds bonus damage against victims that
 *       are already on fire.</li>
 *   <li>{@value #SCORCH} — sets the victim alight for longer; each level
 *       adds time.</li>
 *   <li>{@value #FLAME_LORD} — every hit sets nearby entities alight; the
 *       radius grows with level.</li>
 * </ul>
 */
public final class FireAspectEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "fire_aspect");

    public static final String FLAME      = "flame";
    public static final String SCORCH     = "scorch";
    public static final String FLAME_LORD = "flame_lord";

    /** Bonus damage added per flame-branch level. */
    private static final float FLAME_DAMAGE_PER_LEVEL = 2.0F;
    /** Scorch burn time: base seconds at level 1, plus more per extra level. */
    private static final int SCORCH_BASE_SECONDS = 6;
    private static final int SCORCH_SECONDS_PER_LEVEL = 6;
    /** Sweep radius for Flame Lord. */
    private static final double SWEEP_BASE_RADIUS = 3.0;
    private static final double SWEEP_RADIUS_PER_LEVEL = 1.5;
    private static final int SWEEP_FIRE_SECONDS = 6;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker, ItemStack stack,
                            EvolutionData.Selection selection) {
        LivingEntity victim = event.getEntity();
        switch (selection.branchId()) {
            case FLAME -> {
                if (victim.m_6060_()) {
                    // The bonus is flat, not a multiplier: level 2 adds 4.0 to the hit, and level
                    // 3 adds 6.0.
                    event.setAmount(event.getAmount() + FLAME_DAMAGE_PER_LEVEL * selection.level());
                }
            }
            case SCORCH -> {
                // Level 1 gives 6 seconds, and each further level adds 6 more, so level 3 gives
                // 18. A level of 0 or below would give 0 or a negative value.
                victim.m_20254_(SCORCH_BASE_SECONDS + SCORCH_SECONDS_PER_LEVEL * (selection.level() - 1));
            }
            // The sweep is centred on the victim, not the attacker.
            case FLAME_LORD -> sweep(attacker, victim, selection.level());
            default -> { }
        }
    }

    private static void sweep(LivingEntity attacker, LivingEntity victim, int level) {
        // The sweep only runs in a ServerLevel, which is also what provides the entity query
        // below.
        if (!(attacker.m_9236_() instanceof ServerLevel server)) return;
        // The radius is 3.0 at level 1 and grows by 1.5 per level, so level 3 gives 6.0.
        double radius = SWEEP_BASE_RADIUS + SWEEP_RADIUS_PER_LEVEL * (level - 1);
        AABB box = victim.m_20191_().m_82400_(radius);
        for (LivingEntity nearby : server.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !e.m_5833_())) {
            // Only the attacker is skipped. The victim sits inside the box and gets the 6-second
            // sweep fire as well.
            if (nearby == attacker) continue;
            // The box is a cube. Comparing against radius squared cuts off its corners, leaving a
            // sphere.
            if (nearby.m_20280_(victim) > radius * radius) continue;
            nearby.m_20254_(SWEEP_FIRE_SECONDS);
        }
    }
}
