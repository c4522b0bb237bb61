/*
 * Covers essence from kills and from chest loot. Mobs spawned in a server level are killed with
 * overwhelming damage and the essence that appears is counted. A boss type must give 3 to 6, a
 * zombie at most 1 at a rate near 1%, and another type none. The boss must also give none when no
 * player made the kill. Each of eight listed chest tables, posted through LootTableLoadEvent, must
 * gain one essence pool with a 10% chance and a count of 1 to 3, even when posted twice. An
 * unlisted table and a frozen table gain none.
 */
package com.Torvoza.enchant_evolution.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.List;
import java.util.Set;
import java.util.HashSet;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import org.junit.jupiter.api.Test;

/** Enchant Essence from mobs killed by a player and in structure chests. */
class LootEventsTest {
    /**
     * Returns only the essence this one kill added, by counting before and after. Leftover essence
     * from earlier kills in the same level is not counted again.
     */
    private static int kill(ServerLevel level, EntityType<?> type, @Nullable Player player) {
        LivingEntity mob = (LivingEntity) type.m_20615_(level);
        level.m_7967_(mob);
        int before = essence(level);
        // 1.0E4 damage has to kill at once, and hurt must report it took effect. With a null
        // player a non-player damage source is used, the case where a boss must drop nothing.
        assertTrue(mob.hurt(player == null ? level.m_269111_().m_269264_() : level.m_269111_().playerAttack(player), 1.0E4F));
        return essence(level) - before;
    }

    private static int essence(ServerLevel level) {
        int n = 0;
        // Sums stack sizes rather than entities, so one stack of 3 counts as 3.
        for (Entity e : level.getAllEntities())
            if (e instanceof ItemEntity item && item.m_32055_().m_150930_(ModItems.ENCHANT_ESSENCE.get())) n += item.m_32055_().m_41613_();
        return n;
    }

    @Test
    void bossesDropThreeToSixWhitelistedMobsOnePercentOthersNone() {
        ServerLevel level = Game.level();
        Player player = Game.player(level);
        Set<Integer> bossDrops = new HashSet<>();
        // 40 boss kills must produce every count from 3 to 6 and nothing outside that range.
        for (int i = 0; i < 40; i++) bossDrops.add(kill(level, EntityType.f_20496_, player));
        assertEquals(Set.of(3, 4, 5, 6), bossDrops);

        int zombieDrops = 0;
        for (int i = 0; i < 1000; i++) {
            int n = kill(level, EntityType.f_20501_, player);
            assertTrue(n <= 1);
            zombieDrops += n;
        }
        // A loose band around 10 for 1000 kills at about 1%: at least one drop and fewer than 30.
        assertTrue(zombieDrops > 0 && zombieDrops < 30, "about 1% of 1000: " + zombieDrops);

        // A mob type not on the list must never drop essence, checked over 500 kills.
        for (int i = 0; i < 500; i++) assertEquals(0, kill(level, EntityType.f_20511_, player));
        assertEquals(0, kill(level, EntityType.f_20496_, null));
    }

    @Test
    void listedChestsGetOneEssencePoolOnce() {
        Game.level();
        String pool = "enchant_evolution:essence";
        for (String chest : List.of("stronghold_corridor", "stronghold_crossing", "stronghold_library", "bastion_treasure",
                "bastion_other", "bastion_bridge", "bastion_hoglin_stable", "end_city_treasure")) {
            ResourceLocation id = new ResourceLocation("minecraft", "chests/" + chest);
            LootTable table = new LootTable();
            MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(id, table));
            // If the handler did not skip a table that already holds its pool, this second post
            // would make the test fail.
            MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(id, table)); // a duplicate pool would throw
            LootPool essence = table.getPool(pool);
            // The pool's first condition must carry a 0.10 chance, its first entry the essence
            // item, and that entry's first function a uniform count from 1 to 3.
            assertEquals(0.10F, essence.conditions.get(0).probability, chest);
            assertEquals(ModItems.ENCHANT_ESSENCE.get(), essence.entries.get(0).item);
            UniformGenerator count = (UniformGenerator) essence.entries.get(0).functions.get(0).value;
            assertEquals(List.of(1.0F, 3.0F), List.of(count.min, count.max));
        }
        LootTable other = new LootTable();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/simple_dungeon"), other));
        assertNull(other.getPool(pool));
        LootTable frozen = new LootTable();
        frozen.freeze();
        // A frozen table must be left alone even though bastion_treasure is on the list.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/bastion_treasure"), frozen));
        assertNull(frozen.getPool(pool));
    }
}
