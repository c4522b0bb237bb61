package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.config.EvoConfig;
import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Fortune evolves into three paths, scaling with branch level.
 *
 * <ul>
 *   <li>{@value #ABUNDANCE} — per-level chance to duplicate every drop of a
 *       broken block.</li>
 *   <li>{@value #TREASURE_HUNTER} — per-level chance to add one random item
 *       from the configured treasure pool to the drops.</li>
 *   <li>{@value #GEAR_OF_FATE} — at level III, a hit that would kill the
 *       holder is cancelled and health is set to 1; the held tool loses its
 *       Fortune evolution in the process.</li>
 * </ul>
 */
public final class FortuneEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "fortune");

    public static final String ABUNDANCE        = "abundance";
    public static final String TREASURE_HUNTER  = "treasure_hunter";
    public static final String GEAR_OF_FATE     = "gear_of_fate";

    /** Per-level chance of duplicating the drops. */
    private static final double ABUNDANCE_CHANCE_PER_LEVEL = 0.25;

    /** Per-level chance of adding one treasure-pool item. */
    private static final double TREASURE_CHANCE_PER_LEVEL = 0.05;

    /** Cached parse of {@link EvoConfig#treasureHunterDrops()}. */
    private static List<ResourceLocation> treasureIds = List.of();
    /**
     * These two fields form a pair: treasurePool is always the resolved form of treasureIds. Both
     * are replaced together in treasurePool().
     */
    private static Item[] treasurePool = new Item[0];

    /** Minimum Gear of Fate branch level before it can fire. */
    private static final int FATE_LEVEL = 3;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onBlockDrops(BlockState state, ServerLevel level, BlockPos pos,
                             @Nullable BlockEntity blockEntity, Entity breaker, ItemStack tool,
                             List<ItemStack> drops, EvolutionData.Selection selection) {
        switch (selection.branchId()) {
            case ABUNDANCE -> {
                // An empty drop list skips the roll entirely.
                if (!drops.isEmpty()) abundance(level, drops, selection.level());
            }
            case TREASURE_HUNTER -> treasureHunter(level, drops, selection.level());
            default -> { }
        }
    }

    private static void abundance(ServerLevel level, List<ItemStack> drops, int branchLevel) {
        // The chance is 0.25 per level: 0.5 at level 2, and from level 4 on the threshold reaches
        // 1.0.
        if (level.f_46441_.m_188500_() >= ABUNDANCE_CHANCE_PER_LEVEL * branchLevel) return;

        // Copies are gathered in a separate list and appended afterwards. Adding to drops while
        // iterating it would throw for standard lists. The result is every original stack listed
        // twice.
        List<ItemStack> extras = new ArrayList<>(drops.size());
        for (ItemStack drop : drops) {
            extras.add(drop.m_41777_());
        }
        drops.addAll(extras);
    }

    private static void treasureHunter(ServerLevel level, List<ItemStack> drops, int branchLevel) {
        // The chance is 0.05 per level, so 0.15 at level 3. The roll happens before the pool
        // check, so an empty pool still uses up a random draw.
        if (level.f_46441_.m_188500_() >= TREASURE_CHANCE_PER_LEVEL * branchLevel) return;
        Item[] pool = treasurePool();
        if (pool.length == 0) return;
        // The pool is non-empty at this point, so the index bound is at least 1.
        drops.add(new ItemStack(pool[level.f_46441_.m_188503_(pool.length)]));
    }

    /** Resolves the Treasure Hunter pool against the item registry, caching
     *  the parsed ids so config edits take effect on the next call without an
     *  invalidation hook. Unknown ids are dropped silently. */
    private static Item[] treasurePool() {
        List<ResourceLocation> ids = EvoConfig.treasureHunterDrops();
        // List equality compares contents, so a new but equal list from the config still hits the
        // cache.
        if (ids.equals(treasureIds)) return treasurePool;
        List<Item> resolved = new ArrayList<>(ids.size());
        for (ResourceLocation rl : ids) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(rl);
            if (item != Items.f_41852_) resolved.add(item);
        }
        // A copy is stored so that later changes to the config's list cannot make the comparison
        // above match stale data.
        treasureIds = List.copyOf(ids);
        treasurePool = resolved.toArray(Item[]::new);
        return treasurePool;
    }

    @Override
    public void onDamageTaken(LivingHurtEvent event, LivingEntity victim) {
        if (victim.m_9236_().f_46443_ || event.getAmount() <= 0.0F) return;
        // Only react when the incoming hit would be lethal.
        int level = EvolutionHandlers.bestHeldLevel(victim, PATH_ID, GEAR_OF_FATE);
        // Levels below 3 never fire, even when the branch is present.
        if (level < FATE_LEVEL) return;
        // The event comes before armor: the hit counts as it lands.
        float amount = event.getSource().m_269533_(DamageTypeTags.f_268490_) ? event.getAmount()
                : CombatRules.m_19272_(event.getAmount(), victim.m_21230_(), (float) victim.m_21133_(Attributes.f_22285_));
        // A hit exactly equal to health plus the second value counts as lethal. Smaller hits pass
        // through untouched.
        if (amount < victim.m_21223_() + victim.m_6103_()) return;

        ItemStack stack = EvolutionHandlers.bestHeldStack(victim, PATH_ID, GEAR_OF_FATE);
        // The stack is looked up separately from the level. If none is returned, the hit is not
        // cancelled.
        if (stack == null) return;
        if (!(victim.m_9236_() instanceof ServerLevel server)) return;

        // Cancel the lethal hit, leave the victim at 1 HP and consume the evolution.
        event.setAmount(0.0F);
        victim.m_21153_(1.0F);
        // Removing the whole Fortune evolution from the stack limits this to one save per stack.
        EvolutionData.remove(stack, PATH_ID);
        server.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, stack),
                victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.5, victim.m_20189_(),
                30, 0.4, victim.m_20206_() * 0.4, 0.4, 0.12);
        server.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                SoundEvents.f_12513_, victim.m_5720_(), 1.0F, 1.0F);
    }
}
