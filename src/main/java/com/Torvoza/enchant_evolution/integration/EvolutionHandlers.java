package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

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
 * Dispatch hub for evolution path handlers. Stack hooks route to the handler registered under each
 * evolution path found on the stack (read via {@link EvolutionData#readAll}); a stack with no tag fires
 * nothing. Held hooks run over the actor's main and off hand, and worn hooks are broadcast to every
 * registered handler.
 */
public final class EvolutionHandlers {

	/**
	 * Keyed by path id, so a stack path finds its handler in one lookup. Insertion order is kept,
	 * so broadcast hooks reach handlers in registration order. Every reader calls bootstrap()
	 * first, and entering that synchronized method makes the filled map visible to the calling
	 * thread.
	 */
	private static final Map<ResourceLocation, EnchantEvolutionHandler> BY_PATH = new LinkedHashMap<>();
	/**
	 * Read and written only inside the synchronized bootstrap(), under the class lock.
	 */
	private static boolean bootstrapped;

	private EvolutionHandlers() {
	}

	/** Registers the built-in path handlers. Idempotent. */
	public static synchronized void bootstrap() {
		if (bootstrapped) return;
		// The flag is set before registering. Synchronized methods are reentrant, so a same-thread
		// call that re-enters during registration returns at once rather than registering twice.
		bootstrapped = true;

		// This order is the order in which broadcast delivers every worn-armor and XP hook.
		register(new ChannelingEvolution());
		register(new LoyaltyEvolution());
		register(new SharpnessEvolution());
		register(new ProtectionEvolution());
		register(new FireAspectEvolution());
		register(new UnbreakingEvolution());
		register(new ThornsEvolution());
		register(new FeatherFallingEvolution());
		register(new SilkTouchEvolution());
		register(new EfficiencyEvolution());
		register(new PowerEvolution());
		register(new FireProtectionEvolution());
		register(new SmiteEvolution());
		register(new BaneOfArthropodsEvolution());
		register(new LootingEvolution());
		register(new FortuneEvolution());
		register(new PunchEvolution());
		register(new QuickChargeEvolution());
		register(new RespirationEvolution());
		register(new RiptideEvolution());
		register(new FrostWalkerEvolution());
		register(new KnockbackEvolution());
		register(new SweepingEvolution());
		register(new ImpalingEvolution());
		register(new MendingEvolution());
		register(new AquaAffinityEvolution());
	}

	private static void register(EnchantEvolutionHandler handler) {
		// Exactly one handler per path id. A second handler with the same id replaces the first
		// but keeps the first one's position in broadcast order.
		BY_PATH.put(handler.pathId(), handler);
	}

	/**
	 * Runs {@code action} for the handler of every evolution path on a stack, passing the chosen branch
	 * ({@code Selection}). Null, empty and untagged stacks are skipped.
	 */
	public static void forEach(ItemStack stack,
			BiConsumer<EnchantEvolutionHandler, EvolutionData.Selection> action) {
		// Returns before bootstrap(), so null, empty and untagged stacks never trigger
		// registration.
		if (stack == null || stack.m_41619_() || !stack.m_41782_()) return;
		bootstrap();
		// Paths on the stack with no registered handler are passed over silently. Dispatch order
		// follows what readAll returns, not registration order.
		for (Map.Entry<ResourceLocation, EvolutionData.Selection> entry : EvolutionData.readAll(stack).entrySet()) {
			EnchantEvolutionHandler handler = BY_PATH.get(entry.getKey());
			if (handler != null) {
				action.accept(handler, entry.getValue());
			}
		}
	}

	// -- thrown projectile -----------------------------------------------------------------------

	public static void thrownHitEntity(Entity projectile, Entity target, ItemStack stack, @Nullable Entity thrower) {
		forEach(stack, (handler, selection) -> handler.onThrownHitEntity(projectile, target, stack, thrower, selection));
	}

	public static void thrownHitBlock(Entity projectile, BlockHitResult hit, ItemStack stack, @Nullable Entity thrower) {
		forEach(stack, (handler, selection) -> handler.onThrownHitBlock(projectile, hit, stack, thrower, selection));
	}

	public static void projectileTick(AbstractArrow projectile, ItemStack stack) {
		forEach(stack, (handler, selection) -> handler.onProjectileTick(projectile, stack, selection));
	}

	/** Client-only: runs the soul-link flight for a projectile whose synced soul-link level is positive. */
	public static void syncedProjectileTick(AbstractArrow projectile) {
		if (!projectile.m_9236_().f_46443_) return;
		int level = SoulLinkSync.levelOf(projectile);
		if (level > 0) {
			LoyaltyEvolution.clientFlight(projectile, level);
		}
	}

	/** Turns a soul-linked projectile to face its motion; everything else keeps the base facing logic. */
	public static void orientProjectile(AbstractArrow projectile, ItemStack spearStack) {
		// Either test alone is enough: the level synced onto the projectile, or the spear stack
		// carrying the path.
		if (SoulLinkSync.levelOf(projectile) > 0 || LoyaltyEvolution.carriesLoyaltyEvolution(spearStack)) {
			LoyaltyEvolution.face(projectile);
		}
	}

	public static void projectileMove(AbstractArrow projectile, ItemStack stack) {
		forEach(stack, (handler, selection) -> handler.onProjectileMove(projectile, stack, selection));
	}

	/** Multiplies the return-speed factors of every handler on the stack. */
	public static double returnSpeedMultiplier(ItemStack stack) {
		// A one-element array, because a lambda cannot assign a captured local. Factors 1.5 and
		// 0.8 give 1.2, and a stack with no handlers gives 1.0.
		double[] factor = {1.0D};
		forEach(stack, (handler, selection) -> factor[0] *= handler.returnSpeedMultiplier(selection));
		return factor[0];
	}

	// -- bow / projectile / ranged ---------------------------------------------------------------

	/** A bow was released: every handler on the bow sees it. */
	public static void arrowLoose(ArrowLooseEvent event, ItemStack bow) {
		forEach(bow, (handler, selection) -> handler.onArrowLoose(event, bow, selection));
	}

	/** A projectile spawned: handlers on the owner's held stacks see it. */
	public static void projectileSpawn(AbstractArrow projectile) {
		// Reads whatever the owner holds at spawn time. A null or non-living owner fires nothing.
		forEachHeld(projectile.m_19749_(),
				(stack, handler, selection) -> handler.onProjectileSpawn(projectile, stack, selection));
	}

	/** A projectile hurt something: handlers on the shooter's held stacks see it. */
	public static void rangedHurt(LivingHurtEvent event, AbstractArrow projectile, LivingEntity shooter) {
		forEachHeld(shooter,
				(stack, handler, selection) -> handler.onRangedHurt(event, projectile, shooter, stack, selection));
	}

	/** An arrow hit a block — fires only once per arrow, guarded by a persistent tag. */
	public static void arrowHitBlock(AbstractArrow arrow, BlockHitResult hit) {
		// The flag is set before dispatch, so a handler that re-enters this method cannot fire the
		// hook a second time. Persistent data is saved with the entity, so a reloaded arrow that
		// already landed stays silent.
		if (arrow.getPersistentData().m_128471_(LANDED_TAG)) return;
		arrow.getPersistentData().m_128379_(LANDED_TAG, true);
		forEachHeld(arrow.m_19749_(),
				(stack, handler, selection) -> handler.onArrowHitBlock(arrow, hit, stack, selection));
	}

	/** A living entity died: handlers on the killer's held stacks see it. */
	public static void kill(LivingEntity killed, LivingEntity murderer) {
		forEachHeld(murderer, (stack, handler, selection) -> handler.onKill(killed, murderer, stack, selection));
	}

	/** A living entity is about to drop XP: handlers on the killer's held stacks see it. */
	public static void experienceDrop(LivingExperienceDropEvent event, LivingEntity dead, Player wielder) {
		forEachHeld(wielder,
				(stack, handler, selection) -> handler.onExperienceDrop(event, dead, wielder, stack, selection));
	}

	/** @param stack the item carrying the handler's evolution */
	@FunctionalInterface
	private interface StackAction {
		void accept(ItemStack stack, EnchantEvolutionHandler handler, EvolutionData.Selection selection);
	}

	/** Runs an action for both hands of a living wielder. */
	private static void forEachHeld(@Nullable Entity wielder, StackAction action) {
		// A null or non-living wielder returns. The main hand runs before the off hand. A path
		// present on both stacks runs its handler twice, once per stack.
		if (!(wielder instanceof LivingEntity living)) return;
		ItemStack main = living.m_21205_();
		forEach(main, (handler, selection) -> action.accept(main, handler, selection));
		ItemStack off = living.m_21206_();
		forEach(off, (handler, selection) -> action.accept(off, handler, selection));
	}

	// Tag used to keep the arrow block-hit hook from firing more than once per arrow.
	private static final String LANDED_TAG = "ee_evo_landed";

	// -- melee ---------------------------------------------------------------------------------

	public static void meleeHurt(LivingHurtEvent event, LivingEntity wielder, ItemStack stack) {
		forEach(stack, (handler, selection) -> handler.onMeleeHurt(event, wielder, stack, selection));
	}

	/** The player attacked an entity: handlers on the main-hand stack see it. */
	public static void attackTarget(AttackEntityEvent event, Player player) {
		ItemStack main = player.m_21205_();
		forEach(main, (handler, selection) -> handler.onAttackTarget(event, player, main, selection));
	}

	/** XP reached the player: broadcast to every handler. */
	public static void xpPickup(PlayerXpEvent.PickupXp event, Player player) {
		broadcast(handler -> handler.onXpPickup(event, player));
	}

	// -- passive stack hooks ---------------------------------------------------------------------

	/**
	 * Durability is about to drop: the first handler returning true cancels the loss and the
	 * remaining handlers are skipped.
	 *
	 * @return {@code true} to cancel the loss
	 */
	public static boolean durabilityLoss(ItemStack stack, int amount, LivingEntity holder) {
		// forEach has no early exit, so later handlers are still iterated. After the first true,
		// their calls are simply skipped.
		boolean[] cancelled = {false};
		forEach(stack, (handler, selection) -> {
			if (!cancelled[0]) {
				cancelled[0] = handler.onDurabilityLost(stack, amount, holder, selection);
			}
		});
		return cancelled[0];
	}

	/** The stack broke. */
	public static void itemBroken(ItemStack stack, LivingEntity holder) {
		forEach(stack, (handler, selection) -> handler.onItemBroken(stack, holder, selection));
	}

	/** Block drops are being produced: handlers on the tool may change them. */
	public static void blockDrops(ItemStack stack, BlockState state, ServerLevel level, BlockPos pos,
			@Nullable BlockEntity blockEntity, Entity breaker, List<ItemStack> drops) {
		forEach(stack,
				(handler, selection) -> handler.onBlockDrops(state, level, pos, blockEntity, breaker, stack, drops, selection));
	}

	/** Harvest check for the tool. */
	public static void harvestCheck(PlayerEvent.HarvestCheck event, ItemStack stack) {
		forEach(stack, (handler, selection) -> handler.onHarvestCheck(event, stack, selection));
	}

	/** Break-speed calculation: handlers on the main hand and worn pieces see it. */
	public static void breakSpeed(PlayerEvent.BreakSpeed event, Player player) {
		forEachBreakSource(player, (stack, handler, selection) -> handler.onBreakSpeed(event, stack, selection));
	}

	/** A block broke under the player: handlers on the main hand and worn pieces see it. */
	public static void blockBroken(BlockEvent.BreakEvent event, Player player) {
		forEachBreakSource(player, (stack, handler, selection) -> handler.onBlockBroken(event, stack, selection));
	}

	/** Runs an action for the main hand and every worn piece. */
	private static void forEachBreakSource(Player player, StackAction action) {
		ItemStack main = player.m_21205_();
		forEach(main, (handler, selection) -> action.accept(main, handler, selection));
		// Only the main hand and worn pieces count here; the off hand is never consulted for
		// breaking.
		for (ItemStack armor : player.m_6168_()) {
			forEach(armor, (handler, selection) -> action.accept(armor, handler, selection));
		}
	}

	// -- worn armor ------------------------------------------------------------------------------

	public static void damageTaken(LivingHurtEvent event, LivingEntity wearer) {
		broadcast(handler -> handler.onDamageTaken(event, wearer));
	}

	public static void wearerKnockback(LivingKnockBackEvent event, LivingEntity wearer) {
		broadcast(handler -> handler.onWearerKnockback(event, wearer));
	}

	public static void wearerFall(LivingFallEvent event, LivingEntity wearer) {
		broadcast(handler -> handler.onWearerFall(event, wearer));
	}

	public static void wearerJump(LivingEvent.LivingJumpEvent event, LivingEntity wearer) {
		broadcast(handler -> handler.onWearerJump(event, wearer));
	}

	public static void wearerTick(Player wearer) {
		broadcast(handler -> handler.onWearerTick(wearer));
	}

	public static void equipmentChanged(LivingEntity wearer) {
		broadcast(handler -> handler.onEquipmentChanged(wearer));
	}

	/** Runs an action against every registered handler. */
	private static void broadcast(Consumer<EnchantEvolutionHandler> action) {
		// Broadcast ignores stacks entirely. Each handler must check the wearer's gear itself, for
		// example through bestWornLevel.
		bootstrap();
		for (EnchantEvolutionHandler handler : BY_PATH.values()) {
			action.accept(handler);
		}
	}

	/** The highest level the wearer carries on an evolution of {@code pathId} in the given branch, across all worn slots. */
	public static int bestWornLevel(LivingEntity wearer, ResourceLocation pathId, String branchId) {
		// Takes the highest level, not the sum: pieces at levels 2 and 3 give 3. Returns 0 when no
		// piece carries the branch.
		int best = 0;
		for (ItemStack armor : wearer.m_6168_()) {
			best = Math.max(best, levelOn(armor, pathId, branchId));
		}
		return best;
	}

	/** The highest level on an evolution of {@code pathId} in the given branch held in either hand. */
	public static int bestHeldLevel(LivingEntity wielder, ResourceLocation pathId, String branchId) {
		// Same rule as bestWornLevel: the higher of the two hands, or 0 when neither carries the
		// branch.
		int best = levelOn(wielder.m_21205_(), pathId, branchId);
		return Math.max(best, levelOn(wielder.m_21206_(), pathId, branchId));
	}

	/** The held stack carrying the given branch at the highest level, or {@code null} when neither hand does. */
	@Nullable
	public static ItemStack bestHeldStack(LivingEntity wielder, ResourceLocation pathId, String branchId) {
		ItemStack best = null;
		// Strict > means the main hand wins a tie. null is returned whenever both levels are 0.
		int bestLevel = 0;
		for (ItemStack held : List.of(wielder.m_21205_(), wielder.m_21206_())) {
			int level = levelOn(held, pathId, branchId);
			if (level > bestLevel) {
				bestLevel = level;
				best = held;
			}
		}
		return best;
	}

	/** The level of a specific branch of the given path on a stack, or 0 when the stack carries none. */
	public static int levelOn(ItemStack stack, ResourceLocation pathId, String branchId) {
		EvolutionData.Selection selection = EvolutionData.get(stack, pathId);
		// A stack with the path on a different branch counts as 0. branchId must not be null.
		return selection != null && branchId.equals(selection.branchId()) ? selection.level() : 0;
	}
}
