package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.event.TemporaryLights;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * The three smite branches.
 *
 * <p><strong>Holy Verdict</strong> adds damage against undead.
 *
 * <p><strong>Second Dawn</strong> turns an undead victim into a living counterpart
 * instead of damaging it. A cooldown kept per attacker limits it to once per
 * 30 s at level 1, shorter at higher levels.
 *
 * <p><strong>Purifying Light</strong> leaves a temporary light source where an
 * undead victim is killed.
 */
public final class SmiteEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "smite");

    public static final String HOLY_VERDICT = "holy_verdict";
    public static final String PURIFYING_LIGHT = "purifying_light";
    public static final String SECOND_DAWN = "second_dawn";

    /** Bonus per level against undead. */
    private static final double UNDEAD_DAMAGE_PER_LEVEL = 0.3;

    /** Once-per-attacker window for the rebirth, in ticks; each level strips a bit off. */
    private static final int REBIRTH_COOLDOWN_BASE_TICKS = 20 * 30;
    private static final int REBIRTH_COOLDOWN_REDUCTION_PER_LEVEL = 20 * 10;
    /**
     * The value is the absolute game tick when the cooldown ends. Weak keys let entries go with
     * attackers that are no longer referenced.
     */
    private static final Map<LivingEntity, Long> REBIRTH_COOLDOWN = new WeakHashMap<>();

    /** Light level by branch level. */
    private static final int[] LIGHT_BRIGHTNESS = {12, 14, 15};
    /** Lifetime in ticks by branch level. */
    private static final int[] LIGHT_TICKS = {100, 200, 300};

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker, ItemStack stack,
                            EvolutionData.Selection selection) {
        LivingEntity victim = event.getEntity();
        switch (selection.branchId()) {
            // Holy Verdict: +30% damage per level against undead.
            case HOLY_VERDICT -> {
                if (isUndead(victim)) {
                    // Level 2 multiplies damage against undead by 1.6.
                    event.setAmount(
                            event.getAmount() * (float) (1.0 + UNDEAD_DAMAGE_PER_LEVEL * selection.level()));
                }
            }
            // Second Dawn: the hit deals no damage and converts the undead victim;
            // a per-attacker cooldown limits how often.
            case SECOND_DAWN -> {
                long now = attacker.m_9236_().m_46467_();
                // During the cooldown undead take no damage and are not converted. Other victims
                // take normal damage.
                if (onRebirthCooldown(attacker, now)) {
                    // Cooldown active: undead still take no damage.
                    if (isUndead(victim)) {
                        event.setAmount(0.0f);
                    }
                } else if (canConvert(victim)) {
                    event.setAmount(0.0f);
                    convert(victim);
                    // Worked example: a conversion at tick 1000 at level 1 blocks further ones
                    // until tick 1600.
                    REBIRTH_COOLDOWN.put(attacker, now + rebirthCooldownTicks(selection.level()));
                }
            }
            default -> {}
        }
    }

    @Override
    public void onKill(LivingEntity victim, LivingEntity killer, ItemStack stack,
                       EvolutionData.Selection selection) {
        if (!PURIFYING_LIGHT.equals(selection.branchId()) || !isUndead(victim)) {
            return;
        }
        if (victim.m_9236_() instanceof ServerLevel level) {
            // The clamp keeps the index in range for any branch level.
            int index = Math.max(0, Math.min(LIGHT_BRIGHTNESS.length - 1, selection.level() - 1));
            TemporaryLights.place(level, victim.m_20183_(), LIGHT_BRIGHTNESS[index], LIGHT_TICKS[index]);
        }
    }

    /** Undead by mob type, except one excluded entity type. */
    private static boolean isUndead(LivingEntity entity) {
        return entity.m_6336_() == MobType.f_21641_ && entity.m_6095_() != EntityType.f_20496_;
    }

    /** Cooldown in ticks after a rebirth; shorter at higher levels. */
    private static int rebirthCooldownTicks(int level) {
        return Math.max(0, REBIRTH_COOLDOWN_BASE_TICKS - REBIRTH_COOLDOWN_REDUCTION_PER_LEVEL * (level - 1));
    }

    private static boolean onRebirthCooldown(LivingEntity attacker, long now) {
        Long until = REBIRTH_COOLDOWN.get(attacker);
        // The comparison is strict, so at now == until the cooldown has already ended.
        return until != null && now < until;
    }

    /** Undead types and what they are reborn as; other types use the default in {@link #convert}. */
    private static final Map<EntityType<?>, EntityType<?>> REBIRTHS = Map.of(
            EntityType.f_20531_, EntityType.f_20511_,
            EntityType.f_20500_, EntityType.f_20456_,
            EntityType.f_20502_, EntityType.f_20457_,
            EntityType.f_20525_, EntityType.f_20457_,
            EntityType.f_20481_, EntityType.f_20494_);

    /** Only a live undead victim can be converted. */
    private static boolean canConvert(LivingEntity victim) {
        if (!isUndead(victim) || !victim.m_6084_()) {
            return false;
        }
        return true;
    }

    private static void convert(LivingEntity victim) {
        if (!(victim.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // This type is never reborn: it drops the item and is removed, with no cooldown-free
        // retry.
        if (victim.m_6095_() == EntityType.f_20497_) {
            behead(level, victim);
            victim.m_146870_();
            return;
        }
        // Types not listed fall back to the default type.
        EntityType<?> newType = REBIRTHS.getOrDefault(victim.m_6095_(), EntityType.f_20492_);
        Entity reborn = newType.m_20615_(level);
        if (reborn == null) {
            return; // no side effects have happened: the old mob is still alive
        }
        // Position and rotation are copied before the entity is added to the level.
        reborn.m_7678_(victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), victim.m_146908_(),
                victim.m_146909_());
        if (victim.m_8077_()) {
            reborn.m_6593_(victim.m_7770_());
        }
        if (reborn instanceof Horse horse) {
            // This runs before the copy below, so the values copied from the original are written
            // last.
            horse.m_6518_(level, level.m_6436_(reborn.m_20183_()),
                    MobSpawnType.CONVERSION, null, null);
        }
        if (reborn instanceof AbstractHorse restored && victim instanceof AbstractHorse original) {
            restored.m_30651_(original.m_30614_());
            restored.m_30586_(original.m_21805_());
        }
        if (reborn instanceof Mob mob) {
            mob.m_21530_();
        }
        // Add the new entity first, then discard the old one; discarding is not a
        // death, so no death event fires for the victim.
        level.m_7967_(reborn);
        victim.m_146870_();
        // The sound and particles use the reborn entity's position.
        level.m_6263_(null, reborn.m_20185_(), reborn.m_20186_(), reborn.m_20189_(),
                SoundEvents.f_12644_, SoundSource.NEUTRAL, 1.0f, 1.0f);
        level.m_8767_(ParticleTypes.f_123748_, reborn.m_20185_(), reborn.m_20186_() + 1.0, reborn.m_20189_(),
                20, 0.5, 0.6, 0.5, 0.0);
    }

    /** Drops a head item in place of a rebirth. */
    private static void behead(ServerLevel level, LivingEntity victim) {
        Block.m_49840_(level, victim.m_20183_(), new ItemStack(Items.f_42679_));
        level.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                SoundEvents.f_12560_, SoundSource.HOSTILE, 1.0f, 1.0f);
    }

}
