package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.EvolutionHandlers;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Per-tick projectile hooks: the HEAD inject applies the return speed-up and the per-tick
 * evolution effects, the TAIL inject orients the projectile along its updated motion.
 */
@Mixin(AbstractArrow.class)
public abstract class AbstractArrowTickMixin {

    /** Return speed-up and per-tick projectile effects, before the vanilla tick runs. */
    @Inject(method = "tick()V", at = @At("HEAD"))
    private void ee$evoOnProjectileTick(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not an AbstractArrow at
        // compile time.
        AbstractArrow self = (AbstractArrow) (Object) this;
        ItemStack arrow = ((AbstractArrowInvoker) self).ee$evoPickupItem();
        if (!arrow.m_41619_()) {
            if (self.m_36797_()) {
                final double speedMultiplier = EvolutionHandlers.returnSpeedMultiplier(arrow);

                // Push the projectile further along its motion to speed it up.
                if (speedMultiplier > 1.0D) {
                    Vec3 deltaMovement = self.m_20184_();
                    // Moves the projectile an extra (multiplier - 1) times its motion without
                    // changing the motion itself. For example, a multiplier of 1.5 with motion (2,
                    // 0, 0) adds 1 block per tick, so the boost must be reapplied every tick.
                    self.m_6034_(self.m_20185_() + deltaMovement.f_82479_ * (speedMultiplier - 1.0D),
                            self.m_20186_() + deltaMovement.f_82480_ * (speedMultiplier - 1.0D),
                            self.m_20189_() + deltaMovement.f_82481_ * (speedMultiplier - 1.0D));
                }
            }

            // Runs for every non-empty pickup item, whether or not the speed-up branch applied.
            EvolutionHandlers.projectileTick(self, arrow);
        }

        // Synced per-projectile state, run for every projectile regardless of its pickup item.
        EvolutionHandlers.syncedProjectileTick(self);
    }

    /** Orient the projectile to its motion after the vanilla tick. */
    @Inject(method = "tick()V", at = @At("TAIL"))
    private void ee$evoOnProjectileTickTail(CallbackInfo ci) {
        AbstractArrow self = (AbstractArrow) (Object) this;
        // At TAIL the motion is the one the vanilla tick just set.
        EvolutionHandlers.orientProjectile(self, ((AbstractArrowInvoker) self).ee$evoPickupItem());
    }
}
