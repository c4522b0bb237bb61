package com.Torvoza.enchant_evolution.integration;

import com.Torvoza.enchant_evolution.evolution.EvolutionData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/**
 * Evolution hooks for {@code mending}: Blessing (xp orbs heal the player while Mending gear is
 * damaged), Practice Makes Perfect (a repair multiplier) and Silent Companion (a broken item
 * refunds experience).
 */
public final class MendingEvolution implements EnchantEvolutionHandler {
    public static final ResourceLocation PATH_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "mending");

    public static final String BLESSING = "blessing";
    public static final String PRACTICE_MAKES_PERFECT = "practice_makes_perfect";
    public static final String SILENT_COMPANION = "silent_companion";

    /**
     * Heal is 0.25 * level * orb xp: level 2 with a 7-point orb restores 3.5 health.
     */
    private static final float BLESSING_HEAL_PER_XP_PER_LEVEL = 0.25F;
    /** Repair accelerator by tier: 2x / 4x / 8x. */
    public static final float[] PRACTICE_MULTIPLIER = {2.0F, 4.0F, 8.0F};
    /** Refund per tier: 0.5x / 1.0x / 2.0x of the item's max durability. */
    private static final float[] SILENT_COMPANION_REFUND = {0.5F, 1.0F, 2.0F};

    @Override
    public ResourceLocation pathId() {
        return PATH_ID;
    }

    // ----- Practice Makes Perfect — repair multiplier -----

    /** The Practice Makes Perfect repair multiplier for an item; 1.0 when the branch is absent. */
    public static float repairRatioMultiplier(ItemStack enchanted) {
        // A level of 0 or below means the branch is absent.
        int level = EvolutionHandlers.levelOn(enchanted, PATH_ID, PRACTICE_MAKES_PERFECT);
        if (level <= 0) return 1.0F;
        // The level is clamped to the table: level 5 still reads the last entry, 8x.
        int index = Math.max(0, Math.min(PRACTICE_MULTIPLIER.length - 1, level - 1));
        return PRACTICE_MULTIPLIER[index];
    }

    // ----- Blessing — xp orbs heal the player while Mending gear is damaged -----

    @Override
    public void onXpPickup(PlayerXpEvent.PickupXp event, Player wearer) {
        // The better of the worn and held Blessing levels applies.
        int level = Math.max(EvolutionHandlers.bestWornLevel(wearer, PATH_ID, BLESSING),
                EvolutionHandlers.bestHeldLevel(wearer, PATH_ID, BLESSING));
        if (level <= 0) return;
        if (wearer.m_9236_().f_46443_) return;
        // Healing needs at least one damaged Mending item in the armour slots or either hand.
        if (!hasRepairableMendingGear(wearer)) return;

        // Negative orb values are clamped to 0 so they never harm the player.
        int orbXp = Math.max(0, event.getOrb().m_20801_());
        float healAmount = BLESSING_HEAL_PER_XP_PER_LEVEL * level * orbXp;
        wearer.m_5634_(healAmount);
    }

    private static boolean hasRepairableMendingGear(Player wearer) {
        for (ItemStack worn : wearer.m_6168_()) {
            if (isDamagedMendingGear(worn)) return true;
        }
        return isDamagedMendingGear(wearer.m_21205_()) || isDamagedMendingGear(wearer.m_21206_());
    }

    private static boolean isDamagedMendingGear(ItemStack stack) {
        // Requires the stack to be non-empty, damaged and carrying Mending at level 1 or more.
        return !stack.m_41619_()
                && stack.m_41768_() // it is damaged
                && EnchantmentHelper.m_44843_(Enchantments.f_44962_, stack) > 0 // it carries Mending
                ;
    }

    // ----- Silent Companion — a broken item refunds experience -----

    @Override
    public void onItemBroken(ItemStack broken, LivingEntity owner, EvolutionData.Selection selection) {
        // Only the Silent Companion branch refunds, and only to players on the server.
        if (!SILENT_COMPANION.equals(selection.branchId())) return;
        if (!(owner instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        int max = broken.m_41776_();
        // Items with no max durability refund nothing.
        if (max <= 0) return;
        // Levels outside 1..3 are clamped to the nearest tier.
        float ratio = SILENT_COMPANION_REFUND[Math.max(0, Math.min(SILENT_COMPANION_REFUND.length - 1, selection.level() - 1))];
        // Rounded half up: 0.5 * 1561 = 780.5 gives 781.
        int refund = Math.round(max * ratio);
        if (refund > 0) {
            player.m_6756_(refund);
        }
    }
}
