// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources, holding only what the mod uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/** Builds the damage sources of the vanilla hits (one per level). */
public class DamageSources {
    /**
     * Builds a new DamageSource on every call, while Minecraft's DamageSources hands out one
     * shared instance for each plain hit such as generic, inFire or fall. Identity checks between
     * two such sources therefore differ from the game.
     */
    private DamageSource source(ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(type, direct, causing);
    }

    /** generic */
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC, null, null); }

    /** genericKill */
    public DamageSource m_287172_() { return source(DamageTypes.GENERIC_KILL, null, null); }

    /** magic */
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC, null, null); }

    /** onFire */
    public DamageSource m_269549_() { return source(DamageTypes.ON_FIRE, null, null); }

    public DamageSource inFire() { return source(DamageTypes.IN_FIRE, null, null); }

    public DamageSource lava() { return source(DamageTypes.LAVA, null, null); }

    /** fall */
    public DamageSource m_268989_() { return source(DamageTypes.FALL, null, null); }

    /** drown */
    public DamageSource m_269063_() { return source(DamageTypes.DROWN, null, null); }

    /** lightningBolt */
    public DamageSource m_269548_() { return source(DamageTypes.LIGHTNING_BOLT, null, null); }

    /** explosion: a player's explosion when someone caused it */
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing != null && direct != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }

    /** trident */
    public DamageSource m_269525_(Entity trident, @Nullable Entity thrower) {
        return source(DamageTypes.TRIDENT, trident, thrower);
    }

    /** arrow */
    public DamageSource m_269418_(AbstractArrow arrow, @Nullable Entity shooter) {
        return source(DamageTypes.ARROW, arrow, shooter);
    }

    public DamageSource thorns(Entity wearer) {
        return source(DamageTypes.f_268440_, wearer, wearer);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }
}
