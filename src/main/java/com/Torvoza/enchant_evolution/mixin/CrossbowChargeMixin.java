package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.QuickChargeEvolution;

import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Quicker reload: shortens the crossbow's charge duration by the Quick Charge evolution bonus.
 */
@Mixin(CrossbowItem.class)
public abstract class CrossbowChargeMixin {

    /**
     * At RETURN the value is the duration the method already computed. The injection is static
     * because the target method is.
     */
    @Inject(method = "getChargeDuration", at = @At("RETURN"), cancellable = true)
    private static void ee$fasterReload(ItemStack crossbow, CallbackInfoReturnable<Integer> cir) {
        int bonus = QuickChargeEvolution.reloadBonusTicks(crossbow);
        // A bonus of zero or less leaves the computed value untouched, even when it is below the
        // floor. For example, 25 - 10 gives 15, and 25 - 30 gives the floor.
        if (bonus > 0) {
            // Floor at 2 ticks so charging is never instant.
            cir.setReturnValue(Math.max(QuickChargeEvolution.MIN_CHARGE_TICKS, cir.getReturnValueI() - bonus));
        }
    }
}
