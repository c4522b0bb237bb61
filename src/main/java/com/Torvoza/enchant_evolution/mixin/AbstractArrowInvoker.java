package com.Torvoza.enchant_evolution.mixin;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the projectile's pickup item and in-ground flag to the other projectile mixins.
 */
@Mixin(AbstractArrow.class)
public interface AbstractArrowInvoker {

    /** The projectile's carried item. */
    @Invoker("getPickupItem")
    ItemStack ee$evoPickupItem();

    /** Whether the projectile is stuck in the ground. */
    @Accessor("inGround")
    boolean ee$evoInGround();
}
