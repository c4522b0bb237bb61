/*
 * Runs three Looting branches, and each callback returns at once unless the selection's branchId
 * matches its own branch. XP Plunder raises the experience dropped, Demon Dancer spawns essence
 * items at the victim's position on kills, and Life Extraction heals the attacker by a share of
 * melee damage. No state is kept between calls.
 */
package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;
import com.Torvoza.enchant_evolution.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Looting path.
 *
 * <ul>
 *   <li><b>XP Plunder</b> inflates experience drops.</li>
 *   <li><b>Demon Dancer</b> rewards kills with {@link com.Torvoza.enchant_evolution.registry.ModItems#ENCHANT_ESSENCE}
 *       scaled by level.</li>
 *   <li><b>Life Extraction</b> converts a slice of outgoing melee damage into healing.</li>
 * </ul>
 */
public final class LootingEvolution implements EnchantEvolutionHandler {

    public static final ResourceLocation PATH_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "looting");

    public static final String XP_PLUNDER = "xp_plunder";
    public static final String DEMON_DANCER = "demon_dancer";
    public static final String LIFE_EXTRACTION = "life_extraction";

    private static final double XP_BONUS_PER_LEVEL = 1.0D;
    private static final int ESSENCE_PER_LEVEL = 1;
    private static final float HEAL_SHARE_PER_LEVEL = 0.25F;

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    @Override
    public void onExperienceDrop(LivingExperienceDropEvent event, LivingEntity victim,
                                 Player killer, ItemStack held, EvolutionData.Selection selection) {
        if (!XP_PLUNDER.equals(selection.branchId())) {
            return;
        }

        int base = event.getOriginalExperience();
        if (base <= 0) {
            return;
        }

        // Computed from the original experience, so any earlier change to the dropped amount is
        // overwritten. For example, base 7 at level 2 gives round(7 × 3) = 21.
        event.setDroppedExperience((int) Math.round(
                base * (1.0D + (XP_BONUS_PER_LEVEL * selection.level()))
        ));
    }

    @Override
    public void onKill(LivingEntity victim, LivingEntity killer, ItemStack held,
                       EvolutionData.Selection selection) {
        if (!DEMON_DANCER.equals(selection.branchId())) {
            return;
        }

        // Spawns items only in a ServerLevel; the stack size equals the level, so level 3 drops
        // three essence at the victim's x, y, z.
        if (victim.m_9236_() instanceof ServerLevel level) {
            ItemStack trophy = new ItemStack(ModItems.ENCHANT_ESSENCE.get(), ESSENCE_PER_LEVEL * selection.level());
            level.m_7967_(new ItemEntity(level, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), trophy));
        }
    }

    @Override
    public void onMeleeHurt(LivingHurtEvent event, LivingEntity attacker, ItemStack held,
                            EvolutionData.Selection selection) {
        if (!LIFE_EXTRACTION.equals(selection.branchId())) {
            return;
        }

        // The heal is damage × 0.25 × level, so 8 damage at level 2 heals 4, and level 4 returns
        // the full amount; it uses the amount the event holds when this handler runs.
        float heal = event.getAmount() * HEAL_SHARE_PER_LEVEL * selection.level();
        // Zero or negative results, from zero damage or a non-positive level, skip the m_5634_
        // call.
        if (heal > 0.0F) {
            attacker.m_5634_(heal);
        }
    }
}
