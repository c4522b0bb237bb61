package com.Torvoza.enchant_evolution.mixin;

import com.Torvoza.enchant_evolution.integration.SoulLinkSync;

import net.minecraft.world.entity.projectile.ThrownTrident;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registers the soul-link level synched-data entry on thrown tridents so
 * {@link com.Torvoza.enchant_evolution.integration.SoulLinkSync}'s accessor is defined for them.
 */
@Mixin(ThrownTrident.class)
public abstract class ThrownTridentSyncMixin {

    /**
     * The accessor must be defined before any read or write of it on a thrown trident. The value
     * starts at 0 until it is set.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void ee$evoDefineSoulLinkLevel(CallbackInfo ci) {
        ((ThrownTrident) (Object) this).m_20088_().m_135372_(SoulLinkSync.accessor(), (byte) 0);
    }
}
