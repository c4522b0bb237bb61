package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModEffects;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Impaling evolves into three paths, scaling with branch level. The branches
 * react to melee hits and, where noted, to thrown hits.
 *
 * <ul>
 *   <li>{@value #RAIN_SONG} — against "waterborne" targets (water mob type,
 *       in water, or standing in rain) melee damage is multiplied by
 *       {@code 1 + }{@value #RAIN_SONG_PER_LEVEL}{@code  × level}; see also
 *       {@link #rainSongBonus}.</li>
 *   <li>{@value #LACERATION} — waterborne victims struck (melee or throw)
 *       begin bleeding.</li>
 *   <li>{@value #MAELSTROM} — a hit landed from water pulls other nearby
 *       living entities toward the victim. Works on both the melee swing
 *       and the thrown strike.</li>
 * </ul>
 */
public final class ImpalingEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "impaling");

    public static final String RAIN_SONG   = "rain_song";
    public static final String LACERATION  = "laceration";
    public static final String MAELSTROM   = "maelstrom";

    /** Per-level damage multiplier for Rain Song. */
    public static final double RAIN_SONG_PER_LEVEL = 0.3;
    /** Trident base damage used as the anchor for {@link #rainSongBonus}. */
    public static final float TRIDENT_BASE_DAMAGE = 8.0F;

    /** Duration of Laceration bleeding. */
    private static final int LACERATION_TICKS = 100;

    /** Maelstrom: every level adds five blocks to the pull radius. */
    private static final double MAELSTROM_RADIUS_PER_LEVEL = 5.0;
    /** Pull strength applied per hit. */
    private static final double MAELSTROM_PULL = 0.45;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker, ItemStack stack,
                            EvolutionData.Selection selection) {
        LivingEntity victim = event.getEntity();
        switch (selection.branchId()) {
            case RAIN_SONG -> {
                if (isWaterborne(victim)) {
                    // The melee multiplier is 1 + 0.3 × level: level 2 gives ×1.6.
                    event.setAmount(event.getAmount() * (float) (1.0 + RAIN_SONG_PER_LEVEL * selection.level()));
                }
            }
            case LACERATION -> {
                if (isWaterborne(victim)) bleed(victim, selection.level());
            }
            case MAELSTROM -> {
                if (attacker.m_20069_()) {
                    // In melee the attacker is both the pull source and the excluded entity, so it
                    // is never pulled itself.
                    maelstrom(attacker, victim, attacker, selection.level());
                }
            }
            default -> { }
        }
    }

    @Override
    public void onThrownHitEntity(Entity projectile, Entity target, ItemStack stack,
                                  @Nullable Entity owner, EvolutionData.Selection selection) {
        if (!(target instanceof LivingEntity victim)) return;
        switch (selection.branchId()) {
            case LACERATION -> {
                if (isWaterborne(victim)) bleed(victim, selection.level());
            }
            case MAELSTROM -> {
                // A thrown hit counts if either the projectile or its owner is in water. The owner
                // may be null.
                boolean waterborne = projectile.m_20069_()
                        || (owner != null && owner.m_20069_());
                // The owner is excluded so the thrower is not pulled. With a null owner, no extra
                // entity is excluded.
                if (waterborne) maelstrom(projectile, victim, owner, selection.level());
            }
            default -> { }
        }
    }

    /** Extra damage Rain Song adds for a hit with {@code stack}; zero unless the
     *  branch is present and the target is waterborne. */
    public static float rainSongBonus(ItemStack stack, Entity target, float baseBonus) {
        if (!(target instanceof LivingEntity victim)) return 0.0F;
        int level = EvolutionHandlers.levelOn(stack, PATH_ID, RAIN_SONG);
        if (level <= 0 || !isWaterborne(victim)) return 0.0F;
        // This is a flat amount, unlike the melee multiplier: baseBonus 2.0 at level 1 gives (8 +
        // 2) × 0.3 = 3.0.
        return (float) ((TRIDENT_BASE_DAMAGE + baseBonus) * RAIN_SONG_PER_LEVEL * level);
    }

    /** Water mob type, in water, or standing in rain. */
    public static boolean isWaterborne(LivingEntity entity) {
        if (entity.m_6336_() == MobType.f_21644_) return true;
        if (entity.m_20069_()) return true;
        return entity.m_9236_().m_46758_(entity.m_20183_());
    }

    private static void bleed(LivingEntity victim, int level) {
        if (!(victim.m_9236_() instanceof ServerLevel)) return;
        MobEffect bleeding = ModEffects.BLEEDING.get();
        // The amplifier is level - 1, so level 1 gives amplifier 0.
        MobEffectInstance instance = new MobEffectInstance(bleeding, LACERATION_TICKS, level - 1,
                false, true, true);
        if (!victim.m_7301_(instance)) return;
        victim.m_21195_(bleeding);
        victim.m_7292_(instance);
    }

    private static void maelstrom(Entity source, LivingEntity victim, @Nullable Entity exclude, int level) {
        if (!(victim.m_9236_() instanceof ServerLevel server)) return;
        // There is no base radius: 5 blocks at level 1 and 15 at level 3.
        double radius = MAELSTROM_RADIUS_PER_LEVEL * level;
        AABB box = victim.m_20191_().m_82400_(radius);
        for (LivingEntity neighbour : server.m_6443_(LivingEntity.class, box,
                e -> e != victim && e != source && e != exclude
                        && e.m_6084_() && !e.m_5833_())) {
            Vec3 toTarget = new Vec3(victim.m_20185_() - neighbour.m_20185_(),
                    0.0, victim.m_20189_() - neighbour.m_20189_());
            // Neighbours with a near-zero horizontal offset from the victim have no direction to
            // be pulled along.
            if (toTarget.m_82556_() < 1.0E-4) continue;
            // Knockback resistance attenuates the pull the same way it attenuates
            // vanilla knockback.
            double resistance = 1.0 - neighbour.m_21133_(Attributes.f_22278_);
            // Clamping at 0 stops a knockback resistance above 1 from turning the pull into a
            // push.
            if (resistance < 0.0) resistance = 0.0;
            // The pull is 0.45 at zero resistance; a knockback resistance of 0.5 halves it to
            // 0.225.
            Vec3 impulse = toTarget.m_82541_().m_82490_(MAELSTROM_PULL * resistance);
            neighbour.m_5997_(impulse.f_82479_, 0.0, impulse.f_82481_);
        }
    }
}
