/*
 * Adds one listing to the wanderer's generic trades; each call to it rolls a small chance to offer
 * a Divine Respec Stone for emeralds and otherwise yields nothing.
 */
package com.Torvoza.enchant_evolution.event;

import com.Torvoza.enchant_evolution.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Gives Wandering Traders a rare chance to sell a Divine Respec Stone for 16-24 emeralds, added as a
 * generic wanderer trade.
 */
public final class VillageEvents {

    private static final float OFFER_CHANCE = 0.05f;
    private static final int MIN_PRICE = 16;
    /**
     * The random offset takes nine values, zero to eight, so prices run from 16 to 24 emeralds.
     */
    private static final int PRICE_SPREAD = 9;
    private static final int MAX_USES = 3;
    private static final int XP = 20;

    private VillageEvents() {}

    @SubscribeEvent
    public static void onWandererTrades(WandererTradesEvent event) {
        event.getGenericTrades().add(new RespecStoneTrade());
    }

    private static final class RespecStoneTrade implements VillagerTrades.ItemListing {

        @Nullable
        @Override
        public MerchantOffer m_213663_(Entity trader, RandomSource random) {
            // Returning null means this listing makes no offer; a 5% roll is needed to get one.
            if (random.m_188501_() >= OFFER_CHANCE) return null;
            int price = MIN_PRICE + random.m_188503_(PRICE_SPREAD);
            // No second cost item; the stone can be bought three times, each trade gives 20 XP,
            // and the price multiplier is 0.05.
            return new MerchantOffer(
                    new ItemStack(Items.f_42616_, price),
                    ItemStack.f_41583_,
                    new ItemStack(ModItems.DIVINE_RESPEC_STONE.get()),
                    MAX_USES, XP, 0.05f);
        }
    }
}
