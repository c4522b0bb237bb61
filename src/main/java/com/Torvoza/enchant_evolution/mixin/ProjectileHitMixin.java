package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Projectile-hit dispatch: after {@code Projectile.onHit}, hands entity and block hits of
 * arrow-type projectiles to the evolution handlers. Non-arrow projectiles are skipped before the
 * {@link AbstractArrowInvoker} is touched.
 */
@Mixin(Projectile.class)
public abstract class ProjectileHitMixin {

    /** Projectile.onHit at RETURN: per-hit evolution effects for arrows and thrown weapons. */
    @Inject(method = "onHit(Lnet/minecraft/world/phys/HitResult;)V", at = @At("RETURN"))
    private void ee$onProjectileHit(HitResult hit, CallbackInfo ci) {
        Object self = this;
        // The inject runs for every Projectile. The AbstractArrow test must come first, because
        // only arrow types carry the accessor interface.
        if (!(self instanceof AbstractArrow arrow) || !(arrow instanceof AbstractArrowInvoker invoker)) return;

        // Read once and shared by both hit kinds.
        ItemStack stack = invoker.ee$evoPickupItem();

        Entity owner = arrow.m_19749_();
        // Hit results that are neither entity nor block hits are ignored.
        if (hit instanceof EntityHitResult entityHit) {
            EvolutionHandlers.thrownHitEntity(arrow, entityHit.m_82443_(), stack, owner);
        } else if (hit instanceof BlockHitResult blockHit) {
            // Handlers run in this order, and the second one receives neither the stack nor the
            // owner.
            EvolutionHandlers.thrownHitBlock(arrow, blockHit, stack, owner);
            EvolutionHandlers.arrowHitBlock(arrow, blockHit);
        }
    }
}
