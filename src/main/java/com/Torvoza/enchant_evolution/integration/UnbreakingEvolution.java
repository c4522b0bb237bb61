package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Evolution tree for the {@code minecraft:unbreaking} enchantment — the branches
 * are triggered through {@link EnchantEvolutionHandler#onDurabilityLost} and
 * {@link EnchantEvolutionHandler#onItemBroken}.
 *
 * <ul>
 *   <li><b>{@code eternal}</b> — a {@code 84%/93%/100%} chance, by level, to not
 *       lose durability.</li>
 *   <li><b>{@code repayment}</b> — on break, refund {@code 32/48/64} enchantment
 *       essence into the wielder's inventory (dropped at their feet if full).</li>
 *   <li><b>{@code affection}</b> — each point of damage the item takes heals
 *       its wielder for {@code 0.5×level} HP.</li>
 * </ul>
 */
public final class UnbreakingEvolution implements EnchantEvolutionHandler {

    /** Path id: {@code minecraft:unbreaking}. */
    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "unbreaking");

    /** {@code eternal} — raises the chance to not take damage. */
    public static final String ETERNAL = "eternal";
    /** {@code repayment} — refund essence on break. */
    public static final String REPAYMENT = "repayment";
    /** {@code affection} — healing on any damage taken. */
    public static final String AFFECTION = "affection";

    /** No-damage chance per level for {@link #ETERNAL}: I=84%, II=93%, III=100%. */
    private static final float[] ETERNAL_CHANCE = {0.84f, 0.93f, 1.00f};

    /** Essence refund per level for {@link #REPAYMENT}. */
    private static final int[] REPAYMENT_ESSENCE = {32, 48, 64};

    /** Health restored per branch level per point of damage, for {@link #AFFECTION}. */
    private static final float AFFECTION_HEALTH_PER_POINT = 0.5f;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    private static float eternalChance(int level) {
        return ETERNAL_CHANCE[Math.max(0, Math.min(ETERNAL_CHANCE.length - 1, level - 1))];
    }

    @Override
    public boolean onDurabilityLost(ItemStack stack, int damage, LivingEntity holder,
            EvolutionData.Selection selection) {
        return switch (selection.branchId()) {
            // At level III the chance is 1.00, and nextFloat is always below 1, so the roll always
            // succeeds.
            case ETERNAL -> holder.getRandom().nextFloat() < eternalChance(selection.level());
            case AFFECTION -> {
                // Each damage point heals 0.5 × level, with at least one point counted. Level 2
                // taking 3 damage heals 3 health. The item still loses durability.
                holder.heal(AFFECTION_HEALTH_PER_POINT * selection.level() * Math.max(1, damage));
                yield false;
            }
            default -> false;
        };
    }

    @Override
    public void onItemBroken(ItemStack stack, LivingEntity holder, EvolutionData.Selection selection) {
        if (!REPAYMENT.equals(selection.branchId()) || !(holder instanceof Player player)) {
            return;
        }
        int refund = REPAYMENT_ESSENCE[Math.max(0, Math.min(REPAYMENT_ESSENCE.length - 1, selection.level() - 1))];
        ItemStack essence = new ItemStack(ModItems.ENCHANT_ESSENCE.get(), refund);
        // add shrinks the stack by whatever fits, so any leftover is dropped below.
        player.getInventory().add(essence);
        if (!essence.isEmpty()) {
            player.drop(essence, false);
        }
        // Syncs the changed inventory to the client.
        player.inventoryMenu.broadcastChanges();
    }
}
