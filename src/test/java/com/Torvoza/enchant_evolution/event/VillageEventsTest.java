/*
 * Posts a WandererTradesEvent with empty lists, takes the first listing added to the generic list,
 * and asks it for an offer 2000 times with a seeded random. Each offer that comes back must cost
 * emeralds only, with no second cost item, and sell the respec stone. About 5% must come back, and
 * prices must span exactly 16 to 24.
 */
package com.Torvoza.enchant_evolution.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.village.WandererTradesEvent;
import org.junit.jupiter.api.Test;

/** Wanderer trades gain a rare Divine Respec Stone offer for 16-24 emeralds. */
class VillageEventsTest {
    @Test
    void wandererSometimesSellsRespecStoneForEmeralds() {
        WanderingTrader trader = EntityType.f_20494_.m_20615_(Game.level());
        List<VillagerTrades.ItemListing> generic = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new WandererTradesEvent(generic, new ArrayList<>()));

        // A fixed seed makes the 2000 draws the same on every run, so the rate band and the 16 and
        // 24 extremes are reproducible.
        RandomSource random = RandomSource.m_216335_(7L);
        int offers = 0, minPrice = 64, maxPrice = 0;
        for (int i = 0; i < 2000; i++) {
            MerchantOffer offer = generic.get(0).m_213663_(trader, random);
            // A null offer means the listing gave no trade this time. Only non-null offers count
            // toward the rate and the price range.
            if (offer == null) continue;
            offers++;
            assertTrue(offer.m_45352_().m_150930_(Items.f_42616_));
            assertTrue(offer.m_45364_().m_41619_());
            assertTrue(offer.m_45368_().m_150930_(ModItems.DIVINE_RESPEC_STONE.get()));
            minPrice = Math.min(minPrice, offer.m_45352_().m_41613_());
            maxPrice = Math.max(maxPrice, offer.m_45352_().m_41613_());
        }
        // 5% of 2000 is 100. The band from 61 to 139 allows for random spread.
        assertTrue(offers > 60 && offers < 140, "about 5% of 2000: " + offers);
        assertEquals(List.of(16, 24), List.of(minPrice, maxPrice));
    }
}
