package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.MendingEvolution;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Practice Makes Perfect (Mending): scales the durability-per-XP ratio that
 * {@code ExperienceOrb.repairPlayerItems} reads from the mended item by that item's repair multiplier.
 */
@Mixin(ExperienceOrb.class)
public abstract class ExperienceOrbRepairMixin {

    @Redirect(method = "repairPlayerItems",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;getXpRepairRatio()F"))
    private float ee$evoRepairRatio(ItemStack stack) {
        return stack.getXpRepairRatio() * MendingEvolution.repairRatioMultiplier(stack);
    }
}
