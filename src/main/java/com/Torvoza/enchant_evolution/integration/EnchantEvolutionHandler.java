package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * The contract for wiring one evolution path into the world.
 *
 * <p>{@link #pathId()} is the only required piece &mdash; it names the path this handler drives.
 * Every hook defaults to a no-op, so a handler overrides only the hooks its path actually needs.
 * Stack hooks receive the stack's chosen branch for the path, letting a handler read
 * {@code Selection.level()} to scale its effect.
 */
public interface EnchantEvolutionHandler {

	/** The evolution path id this handler drives. */
	ResourceLocation pathId();

	// -- thrown projectile ---------------------------------------------------------------------

	/** Factor applied to the thrown projectile's return speed. */
	default double returnSpeedMultiplier(EvolutionData.Selection selection) {
		// 1.0 leaves the return speed unchanged. The dispatcher multiplies the factors of every
		// handler on the stack, so one handler returning 0 zeroes the combined factor, whatever
		// the others return.
		return 1.0;
	}

	/** The thrown projectile hit an entity. */
	default void onThrownHitEntity(Entity projectile, Entity target, ItemStack stack,
			@Nullable Entity thrower, EvolutionData.Selection selection) {
	}

	/** The thrown projectile hit a block. */
	default void onThrownHitBlock(Entity projectile, BlockHitResult hit, ItemStack stack,
			@Nullable Entity thrower, EvolutionData.Selection selection) {
	}

	/** A thrown projectile ticked in flight. */
	default void onProjectileTick(AbstractArrow projectile, ItemStack stack, EvolutionData.Selection selection) {
	}

	/** A thrown projectile moved this tick. */
	default void onProjectileMove(AbstractArrow projectile, ItemStack stack, EvolutionData.Selection selection) {
	}

	// -- melee ---------------------------------------------------------------------------------

	/** The wielder hurt a target in melee. */
	default void onMeleeHurt(LivingHurtEvent event, LivingEntity wielder, ItemStack stack,
			EvolutionData.Selection selection) {
	}

	// -- bow / arrow ---------------------------------------------------------------------------

	/** The wielder released the string of a bow carrying this path. */
	default void onArrowLoose(ArrowLooseEvent event, ItemStack bow, EvolutionData.Selection selection) {
	}

	/** A projectile spawned; called for each stack its owner holds. */
	default void onProjectileSpawn(AbstractArrow arrow, ItemStack bow, EvolutionData.Selection selection) {
	}

	/** A projectile hurt a target; called for each stack the shooter holds. */
	default void onRangedHurt(LivingHurtEvent event, AbstractArrow projectile, LivingEntity shooter,
			ItemStack bow, EvolutionData.Selection selection) {
	}

	/** An arrow hit a block (fires once per arrow). */
	default void onArrowHitBlock(AbstractArrow arrow, BlockHitResult hit, ItemStack bow,
			EvolutionData.Selection selection) {
	}

	// -- worn armor ----------------------------------------------------------------------------
	// Worn hooks are sent to every registered handler; a handler reads the wearer's gear itself.

	/** The wearer was hurt. */
	default void onDamageTaken(LivingHurtEvent event, LivingEntity wearer) {
	}

	/** The wearer is about to be knocked back. */
	default void onWearerKnockback(LivingKnockBackEvent event, LivingEntity wearer) {
	}

	/** The wearer's equipment changed. */
	default void onEquipmentChanged(LivingEntity wearer) {
	}

	/** The wearer took a player tick. */
	default void onWearerTick(Player wearer) {
	}

	/** The wearer fell (the handler may change the fall damage). */
	default void onWearerFall(LivingFallEvent event, LivingEntity wearer) {
	}

	/** The wearer jumped. */
	default void onWearerJump(LivingEvent.LivingJumpEvent event, LivingEntity wearer) {
	}

	// -- kills, loot, drops --------------------------------------------------------------------

	/** The wielder killed a living entity. */
	default void onKill(LivingEntity killed, LivingEntity wielder, ItemStack stack,
			EvolutionData.Selection selection) {
	}

	/** A living entity killed by the wielder dropped experience. */
	default void onExperienceDrop(LivingExperienceDropEvent event, LivingEntity killed, Player wielder,
			ItemStack stack, EvolutionData.Selection selection) {
	}

	/** The stack is about to lose durability. Return true to cancel the loss entirely. */
	default boolean onDurabilityLost(ItemStack stack, int amount, LivingEntity wielder,
			EvolutionData.Selection selection) {
		// false lets the loss go ahead. The dispatcher stops calling this hook once any handler on
		// the same stack returns true, so a handler later in that stack's path order may never see
		// the call. Side effects placed here cannot be relied on to run.
		return false;
	}

	/** The stack broke. */
	default void onItemBroken(ItemStack stack, LivingEntity wielder, EvolutionData.Selection selection) {
	}

	/** Block drops are being produced; the handler may change {@code drops}. */
	default void onBlockDrops(BlockState state, ServerLevel level, BlockPos pos,
			@Nullable BlockEntity blockEntity, Entity breaker, ItemStack stack,
			List<ItemStack> drops, EvolutionData.Selection selection) {
	}

	/** A harvest check runs for the tool. */
	default void onHarvestCheck(PlayerEvent.HarvestCheck event, ItemStack stack,
			EvolutionData.Selection selection) {
	}

	/** The player's break speed is being computed. */
	default void onBreakSpeed(PlayerEvent.BreakSpeed event, ItemStack stack,
			EvolutionData.Selection selection) {
	}

	/** The player broke a block. */
	default void onBlockBroken(BlockEvent.BreakEvent event, ItemStack stack,
			EvolutionData.Selection selection) {
	}

	// -- player attacks, XP pickup -------------------------------------------------------------

	/** The wielder attacked an entity with the main-hand stack. */
	default void onAttackTarget(AttackEntityEvent event, Player wielder, ItemStack stack,
			EvolutionData.Selection selection) {
	}

	/** A player picked up an experience orb. */
	default void onXpPickup(PlayerXpEvent.PickupXp event, Player player) {
	}
}
