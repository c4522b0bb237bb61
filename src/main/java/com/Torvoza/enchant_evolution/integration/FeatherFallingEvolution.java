package com.Torvoza.enchant_evolution.integration;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

/**
 * Feather Falling branches, driven by the worn-armor hooks.
 *
 * <ul>
 *   <li>{@link #CRATER} — falls deal the wearer no damage. A fall of three blocks or more strikes every
 *       other living entity within a radius of 2 + 1.5·(level−1) with damage equal to the fall distance,
 *       and spawns a particle at the landing spot.</li>
 *   <li>{@link #MOUNTAINEER} — a fall of at most seven blocks deals no damage, and every jump is boosted
 *       by the level ({@code onWearerJump}). Longer falls are left to vanilla.</li>
 *   <li>{@link #HOVER} — sneaking while airborne holds the wearer at the height where the hover began, for
 *       up to 60 ticks per level ({@code onWearerTick}). Not available in water, while riding or while
 *       fall-flying. On release the velocity from the start of the hover is restored.</li>
 * </ul>
 */
public final class FeatherFallingEvolution implements EnchantEvolutionHandler {

	public static final ResourceLocation PATH_ID =
			ResourceLocation.fromNamespaceAndPath("minecraft", "fall_protection");
	public static final String CRATER = "crater";
	public static final String MOUNTAINEER = "mountaineer";
	public static final String HOVER = "hover";

	/** Crater only blasts on falls of at least this many blocks. */
	private static final float CRATER_MIN_FALL = 3.0F;
	/** Ring radius at level 1; each further level adds CRATER_RADIUS_PER_LEVEL. */
	private static final double CRATER_BASE_RADIUS = 2.0D;
	private static final double CRATER_RADIUS_PER_LEVEL = 1.5D;
	/** Mountaineer's fall immunity horizon in blocks. */
	private static final float MOUNTAINEER_SAFE_FALL = 7.0F;
	/** Per-tick gravity. */
	private static final double GRAVITY = 0.08D;
	/** Hover budget in ticks per level. */
	private static final int HOVER_TICKS_PER_LEVEL = 60;

	@Override
	public ResourceLocation pathId() {
		return PATH_ID;
	}

	@Override
	public void onWearerFall(LivingFallEvent event, LivingEntity wearer) {
		// Mountaineer: a fall inside seven blocks deals no damage.
		if (EvolutionHandlers.bestWornLevel(wearer, PATH_ID, MOUNTAINEER) > 0
				&& event.getDistance() <= MOUNTAINEER_SAFE_FALL) {
			// Mountaineer is checked first. A fall of seven blocks or less therefore never blasts,
			// even when another worn piece carries Crater.
			event.setDamageMultiplier(0.0F);
			return;
		}
		int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, CRATER);
		if (level <= 0) return;
		// Negate the fall; a drop under the minimum is absorbed without the blast.
		event.setDamageMultiplier(0.0F);
		// The damage is already negated at this point. Short falls and a client-side level return
		// without the blast.
		if (event.getDistance() < CRATER_MIN_FALL
				|| !(wearer.m_9236_() instanceof ServerLevel serverLevel)) {
			return;
		}

		// Level 1 gives radius 2.0, and level 3 gives 2.0 + 1.5·2 = 5.0.
		double radius = CRATER_BASE_RADIUS + CRATER_RADIUS_PER_LEVEL * (level - 1);
		float damage = event.getDistance();
		// Vertical reach is one block beyond the wearer's box. The spherical check below then
		// trims the corners.
		AABB ring = wearer.m_20191_().m_82377_(radius, 1.0D, radius);
		for (LivingEntity living : serverLevel.m_6443_(LivingEntity.class, ring, entity ->
				entity.m_6084_() && !entity.m_5833_() && entity != wearer)) {
			// The box is only a prefilter; keep targets within the radius in three dimensions.
			if (living.m_20280_(wearer) > radius * radius) continue;
			// Damage equals the fall distance: a 6-block fall deals 6. The wearer is both the
			// direct and the causing entity.
			living.m_6469_(wearer.m_269291_().m_269036_(wearer, wearer), damage);
		}
		serverLevel.m_8767_(ParticleTypes.f_123813_,
				wearer.m_20185_(), wearer.m_20186_() + 0.1D, wearer.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
	}

	@Override
	public void onWearerJump(LivingEvent.LivingJumpEvent event, LivingEntity wearer) {
		int level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, MOUNTAINEER);
		if (level <= 0) return;
		Vec3 velocity = wearer.m_20184_();
		// Add energy to the jump's vertical speed in proportion to the level; horizontal motion is kept.
		double vertical = Math.sqrt(Math.max(0.0D,
				velocity.f_82480_ * velocity.f_82480_ + 0.16D * level));
		// sqrt(v² + 0.16·level) makes the result positive. A vertical speed of 0.42 at level 1
		// becomes sqrt(0.1764 + 0.16) = 0.58.
		wearer.m_20334_(velocity.f_82479_, vertical, velocity.f_82481_);
		wearer.f_19864_ = true;
	}

	/** Per-wearer hover state: the velocity to hand back at release, the height to hold, and the
	 * remaining tick budget. */
	private static final class Hover {
		private final Vec3 velocity;
		private final double height;
		private int remaining;

		private Hover(Vec3 velocity, double height, int remaining) {
			this.velocity = velocity;
			this.height = height;
			this.remaining = remaining;
		}
	}

	/**
	 * Weak keys let a player object released elsewhere drop out of the map without a call to
	 * clearHover.
	 */
	private static final Map<Player, Hover> HOVERING =
			Collections.synchronizedMap(new WeakHashMap<>());

	@Override
	public void onWearerTick(Player wearer) {
		Hover state = HOVERING.get(wearer);
		boolean sneaking = wearer.m_6144_();
		// Expired: the record stays until the sneak lifts, so a held sneak cannot start a new hover.
		if (state != null && state.remaining <= 0) {
			// Only a lifted sneak clears an expired record. Until then, every tick returns here.
			if (!sneaking) HOVERING.remove(wearer);
			return;
		}
		int level = 0;
		boolean wanted = false;
		if (sneaking && !wearer.m_20096_()) {
			level = EvolutionHandlers.bestWornLevel(wearer, PATH_ID, HOVER);
			wanted = level > 0 && !wearer.m_20069_() && !wearer.m_20159_() && !wearer.m_21255_();
		}
		if (state == null) {
			if (!wanted) return;
			// The budget is 60·level, and the first hold tick already spends one. At level 2 that
			// gives 119 held ticks, with release on the 120th.
			state = new Hover(wearer.m_20184_(), wearer.m_20186_(), HOVER_TICKS_PER_LEVEL * level);
			HOVERING.put(wearer, state);
		}
		// Keep holding while the hover is wanted and budget remains; otherwise let go.
		if (wanted && !wearer.m_20096_() && --state.remaining > 0) {
			// The height is re-pinned every tick, so drift from horizontal movement or collisions
			// cannot accumulate.
			hold(wearer, state);
			return;
		}
		// Reached when the sneak lifts early, the wearer lands or enters water, or the budget runs
		// out.
		release(wearer, state);
	}

	/** Freeze in place: no gravity, no vertical motion, pinned to the recorded height. */
	private static void hold(Player wearer, Hover state) {
		wearer.m_20242_(true);
		Vec3 motion = wearer.m_20184_();
		wearer.m_20334_(motion.f_82479_, 0.0D, motion.f_82481_);
		wearer.m_6034_(wearer.m_20185_(), state.height, wearer.m_20189_());
	}

	/** Restore gravity and hand back the velocity recorded when the hover began. An expired record is
	 * kept until the sneak lifts. */
	private static void release(Player wearer, Hover state) {
		// A record with budget left is removed, so the next sneak starts a fresh hover. An
		// exhausted record stays, so the top of onWearerTick blocks a restart.
		if (state.remaining > 0) HOVERING.remove(wearer);
		wearer.m_20242_(false);
		// Restores the velocity from when the hover began, so a fall that was interrupted resumes
		// at its earlier speed.
		wearer.m_20256_(state.velocity);
		wearer.f_19864_ = true;
	}

	/** Drops the wearer's hover record and restores gravity if one existed. */
	public static void clearHover(Player wearer) {
		Hover state = HOVERING.remove(wearer);
		// Gravity is restored only when a record existed. Without one, the wearer's state is left
		// untouched.
		if (state != null) wearer.m_20242_(false);
	}
}
