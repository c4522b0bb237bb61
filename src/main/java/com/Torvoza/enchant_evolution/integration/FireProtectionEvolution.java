package com.Torvoza.enchant_evolution.integration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Fire Protection evolves into three paths, scaling with branch level.
 *
 * <ul>
 *   <li>{@value #PHOENIX_REBIRTH} — fire damage is cancelled and instead
 *       restores {@code 2} HP per level.</li>
 *   <li>{@value #GUARDIAN_FLAME} — attackers burn for 4 s/level and take
 *       {@code 2 * level} fire damage.</li>
 *   <li>{@value #BLAZING_SPRINT} — sprinting wearers have a per-tick chance
 *       to ignite nearby living entities in a level-scaled radius.</li>
 * </ul>
 */
public final class FireProtectionEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "fire_protection");

    public static final String PHOENIX_REBIRTH = "phoenix_rebirth";
    public static final String GUARDIAN_FLAME  = "guardian_flame";
    public static final String BLAZING_SPRINT  = "blazing_sprint";

    private static final float HEAL_PER_LEVEL = 2.0F;
    private static final int FLAME_SECONDS_PER_LEVEL = 4;
    private static final float FLAME_DAMAGE_PER_LEVEL = 2.0F;

    private static final double SPRINT_CHANCE_PER_LEVEL = 1.0 / 3.0;
    private static final double SPRINT_RADIUS_BASE = 3.0;
    private static final double SPRINT_RADIUS_PER_LEVEL = 0.5;
    private static final int SPRINT_FIRE_SECONDS = 3;

    /** Reentrancy guard: prevents {@link #guardianFlame} reacting to its own return damage. */
    private static boolean burning;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onDamageTaken(LivingHurtEvent event, LivingEntity wearer) {
        if (wearer.m_9236_().f_46443_) return;
        // Order matters here. Phoenix Rebirth may zero the amount first; Guardian Flame then still
        // ignites the attacker but skips its return damage.
        phoenixRebirth(event, wearer);
        guardianFlame(event, wearer);
    }

    private static void phoenixRebirth(LivingHurtEvent event, LivingEntity wearer) {
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, PHOENIX_REBIRTH);
        // Hits with zero or negative damage are neither cancelled nor turned into healing.
        if (level <= 0 || event.getAmount() <= 0.0F) return;

        DamageSource source = event.getSource();
        if (!source.m_269533_(DamageTypeTags.f_268745_)) return;

        // Absorb the fire damage and heal instead.
        event.setAmount(0.0F);
        // The heal scales with level: level 2 restores 4.0 HP.
        wearer.m_5634_(HEAL_PER_LEVEL * level);
    }

    private static void guardianFlame(LivingHurtEvent event, LivingEntity wearer) {
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, GUARDIAN_FLAME);
        if (level <= 0 || burning) return;

        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        // Damage the wearer causes to itself never triggers Guardian Flame.
        if (attacker == wearer) return;

        // Ignite the attacker even if this hit was fully absorbed; the extra
        // damage below only follows hits that still deal damage.
        attacker.m_20254_(FLAME_SECONDS_PER_LEVEL * level);
        if (event.getAmount() <= 0.0F) return;
        if (!(attacker.m_9236_() instanceof ServerLevel)) return;

        // The flag is static, so it covers every wearer at once. It is cleared in finally so that
        // an exception cannot leave Guardian Flame switched off for good.
        burning = true;
        try {
            // The return damage is 2.0 per level, so level 3 deals 6.0.
            attacker.m_6469_(attacker.m_269291_().m_269549_(), FLAME_DAMAGE_PER_LEVEL * level);
        } finally {
            burning = false;
        }
    }

    @Override
    public void onWearerTick(Player wearer) {
        // The cheap sprint check runs before the worn-level lookup.
        if (!wearer.m_20142_() || wearer.m_9236_().f_46443_) return;
        int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, BLAZING_SPRINT);
        if (level <= 0) return;
        // The roll threshold is level / 3: about 0.33 at level 1, 0.67 at level 2, and 1.0 at
        // level 3.
        if (wearer.m_217043_().m_188500_() >= SPRINT_CHANCE_PER_LEVEL * level) return;
        if (!(wearer.m_9236_() instanceof ServerLevel serverLevel)) return;

        // The radius is 3.0 at level 1 and 4.0 at level 3.
        double radius = SPRINT_RADIUS_BASE + SPRINT_RADIUS_PER_LEVEL * (level - 1);
        AABB box = wearer.m_20191_().m_82400_(radius);
        for (LivingEntity candidate : serverLevel.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !e.m_5833_() && e != wearer)) {
            // This trims the cubic box to a sphere of the same radius.
            if (candidate.m_20280_(wearer) > radius * radius) continue;
            candidate.m_20254_(SPRINT_FIRE_SECONDS);
        }
    }
}
