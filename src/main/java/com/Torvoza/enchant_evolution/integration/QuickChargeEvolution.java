package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

/**
 * Evolution branches for {@code minecraft:quick_charge}.
 *
 * <ul>
 *  <li><b>Drill</b> — reload bonus ticks per level ({@link #reloadBonusTicks}).</li>
 *  <li><b>Repeater</b> — firing a charged crossbow also fires a row of extra
 *  arrows (count by level) that cannot be picked up.</li>
 *  <li><b>Tactical Reload</b> — reduced damage taken while the item in use
 *  carries it.</li>
 * </ul>
 */
public final class QuickChargeEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "quick_charge");

    public static final String DRILL = "drill";
    public static final String REPEATER = "repeater";
    public static final String TACTICAL_RELOAD = "tactical_reload";

    private static final int RELOAD_TICKS_PER_LEVEL = 5;

    /** Minimum charge time in ticks. */
    public static final int MIN_CHARGE_TICKS = 2;

    /** Repeater row size: base bolts, plus this much per level beyond the first. */
    private static final int REPEATER_BASE_BOLTS = 2;
    private static final int REPEATER_BOLTS_PER_LEVEL = 3;

    /** Spacing between arrows in the row. */
    private static final double TRAIL_SPACING = 0.5;

    /** Launch velocity of the extra arrows. */
    private static final float BOLT_VELOCITY = 3.15f;

    /** Extra arrows cannot be picked up. */
    private static final AbstractArrow.Pickup EXTRA_BOLT_PICKUP = AbstractArrow.Pickup.DISALLOWED;

    /** Damage reduction per Tactical Reload level. */
    private static final float GUARD_REDUCTION_PER_LEVEL = 0.10f;

    public static final float USE_ITEM_SLOWDOWN = 0.2f;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    /**
     * Reload bonus in ticks granted by Drill on this crossbow.
     */
    public static int reloadBonusTicks(ItemStack crossbow) {
        // A Drill level of 3 gives 15 ticks.
        return RELOAD_TICKS_PER_LEVEL * EvolutionHandlers.levelOn(crossbow, PATH_ID, DRILL);
    }

    @Override
    public void onArrowLoose(ArrowLooseEvent event, ItemStack crossbow, EvolutionData.Selection selection) {
        Player shooter = event.getEntity();

        if (REPEATER.equals(selection.branchId())
                && shooter.m_9236_() instanceof ServerLevel level
                && CrossbowItem.m_40932_(crossbow)) {
            // Level 1 fires 2 extra arrows, level 2 fires 5 and level 3 fires 8. Level 0 would
            // give -1, and fireRow's loop fires none.
            int bolts = REPEATER_BASE_BOLTS + REPEATER_BOLTS_PER_LEVEL * (selection.level() - 1);
            fireRow(level, shooter, bolts);
        }
    }

    /**
     * Fires {@code bolts} arrows along the shooter's look direction, each
     * placed a further {@link #TRAIL_SPACING} back from the eye. A slot is only
     * taken when the arrow fits there without collision; otherwise the last
     * free slot is reused.
     */
    private static void fireRow(ServerLevel level, Player shooter, int bolts) {
        Vec3 look = shooter.m_20154_();
        Vec3 eye = shooter.m_146892_();
        double reach = 0.0; // offset of the last collision-free slot

        for (int i = 0; i < bolts; i++) {
            Arrow arrow = new Arrow(level, shooter);
            // Wanted offsets run 0.5, 1.0, 1.5 and so on behind the eye.
            double wanted = TRAIL_SPACING * (i + 1);

            arrow.m_6034_(eye.f_82479_ - look.f_82479_ * wanted,
                    eye.f_82480_ - look.f_82480_ * wanted,
                    eye.f_82481_ - look.f_82481_ * wanted);
            // The first placement exists only for this collision test. If the slot is blocked,
            // reach keeps its last value, which is 0 (the eye itself) when no slot was free yet.
            if (level.m_45786_(arrow)) {
                reach = wanted;
            }

            // Several arrows can share one position when slots behind them are blocked.
            arrow.m_6034_(eye.f_82479_ - look.f_82479_ * reach,
                    eye.f_82480_ - look.f_82480_ * reach,
                    eye.f_82481_ - look.f_82481_ * reach);
            arrow.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0.0f, BOLT_VELOCITY, 0.0f);
            arrow.m_36793_(true);
            arrow.f_36705_ = EXTRA_BOLT_PICKUP;
            level.m_7967_(arrow);
        }
    }

    /** Whether the stack carries Tactical Reload. */
    public static boolean isTacticalReload(ItemStack stack) {
        return EvolutionHandlers.levelOn(stack, PATH_ID, TACTICAL_RELOAD) > 0;
    }

    @Override
    public void onDamageTaken(LivingHurtEvent event, LivingEntity victim) {
        // Only the item currently in use counts.
        int level = EvolutionHandlers.levelOn(victim.m_21211_(), PATH_ID, TACTICAL_RELOAD);
        if (level > 0) {
            // Level 3 keeps 70% of the damage. The floor at 0 stops levels of 10 and above from
            // making the damage negative.
            event.setAmount(event.getAmount() * Math.max(0.0f, 1.0f - GUARD_REDUCTION_PER_LEVEL * level));
        }
    }
}
