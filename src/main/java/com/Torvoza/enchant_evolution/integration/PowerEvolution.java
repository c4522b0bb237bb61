package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

/**
 * Evolution branches for {@code minecraft:power}.
 *
 * <ul>
 *  <li><b>Mighty</b> — scales the loosed charge so the bow reaches full power
 *  in fewer draw ticks.</li>
 *  <li><b>Divine</b> — multiplies the arrow's spawn velocity.</li>
 *  <li><b>Marrow</b> — arrow hits apply bleeding, amplified by level.</li>
 * </ul>
 */
public final class PowerEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "power");

    public static final String MIGHTY = "mighty";
    public static final String DIVINE_POWER = "divine_power";
    public static final String MARROW_PIERCER = "marrow_piercer";

    /** Vanilla draw ticks to full power. */
    private static final int FULL_DRAW_TICKS = 20;
    /** Ticks shaved off the draw per Mighty level. */
    private static final int DRAW_TICKS_PER_LEVEL = 6;
    private static final int MIN_DRAW_TICKS = 1;

    /** Each Divine level adds this to the arrow's spawn velocity multiplier. */
    private static final double ARROW_SPEED_PER_LEVEL = 0.5;

    private static final int BLEED_DURATION_TICKS = 100;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onArrowLoose(ArrowLooseEvent event, ItemStack bow, EvolutionData.Selection selection) {
        // Scale the charge so full power is reached after drawTicks(level) ticks.
        if (!MIGHTY.equals(selection.branchId()) || event.getCharge() <= 0) return;

        // At level 1 drawTicks is 14, so a charge of 7 becomes round(7 * 20 / 14) = 10; level 0
        // gives 20 and leaves the charge unchanged.
        event.setCharge((int) Math.round((double) event.getCharge() * FULL_DRAW_TICKS / drawTicks(selection.level())));
    }

    /**
     * Ticks to full power at this Mighty level.
     */
    public static double drawTicks(int level) {
        // The floor keeps the divisor in onArrowLoose above zero. Level 3 gives 20 - 18 = 2, and
        // level 4 and above give 1.
        return Math.max(MIN_DRAW_TICKS, FULL_DRAW_TICKS - (double) DRAW_TICKS_PER_LEVEL * level);
    }

    @Override
    public void onProjectileSpawn(AbstractArrow arrow, ItemStack bow, EvolutionData.Selection selection) {
        if (!DIVINE_POWER.equals(selection.branchId())) return;

        // The multiplier is 1 + 0.5 * level, so level 1 gives 1.5 and level 2 gives 2.0. Level 0
        // leaves the arrow's speed as it was.
        arrow.m_20256_(arrow.m_20184_().m_82490_(1.0 + ARROW_SPEED_PER_LEVEL * selection.level()));
    }

    @Override
    public void onRangedHurt(LivingHurtEvent event, AbstractArrow arrow, LivingEntity shooter,
                             ItemStack bow, EvolutionData.Selection selection) {
        if (!MARROW_PIERCER.equals(selection.branchId())) return;

        LivingEntity victim = event.getEntity();
        // Bleeding is handled only when the victim's level is a ServerLevel.
        if (!(victim.m_9236_() instanceof ServerLevel)) return;

        MobEffect bleed = ModEffects.BLEEDING.get();
        // The amplifier is level - 1, so level 1 applies amplifier 0.
        MobEffectInstance candidate = new MobEffectInstance(
                bleed, BLEED_DURATION_TICKS, selection.level() - 1, false, true, true);
        if (!victim.m_7301_(candidate)) return;

        victim.m_21195_(bleed);
        victim.m_7292_(candidate);
    }
}
