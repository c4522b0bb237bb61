/*
 * Drops enchanted books as item entities and hurts them with fire or lava. Each book must be
 * removed and replaced by one essence stack of 1 to 3 items, and over 20 books all three counts
 * must appear. Essence made this way must not be hurt or removed by the same fire. In a fresh
 * level, other damage on a book and fire on an enchanted sword must leave both in place and make
 * no essence.
 */
package com.Torvoza.enchant_evolution.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

/** A dropped enchanted book hurt by fire (ItemEntityBurnMixin) turns into 1-3 Enchant Essences. */
class BookBurningTest {
    private static ItemEntity drop(ServerLevel level, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, 0.5, 64.0, 0.5, stack);
        level.m_7967_(item);
        return item;
    }

    /** Counts of the essence stacks in the level. */
    private static List<Integer> essences(ServerLevel level) {
        // One entry per essence item entity, so the list's size counts stacks and its values give
        // their sizes.
        List<Integer> counts = new ArrayList<>();
        for (Entity e : level.getAllEntities())
            if (e instanceof ItemEntity item && item.m_32055_().m_150930_(ModItems.ENCHANT_ESSENCE.get())) counts.add(item.m_32055_().m_41613_());
        return counts;
    }

    @Test
    void enchantedBookBurnsIntoEssenceOnlyInFire() {
        ServerLevel level = Game.level();
        // Fire and lava damage alternate on even and odd i, so each source is used ten times.
        for (int i = 0; i < 20; i++) {
            ItemEntity book = drop(level, Game.enchanted(Items.f_42690_, Enchantments.f_44977_, 5));
            assertTrue(book.hurt(i % 2 == 0 ? level.m_269111_().inFire() : level.m_269111_().lava(), 1.0F));
            assertTrue(book.m_213877_());
        }
        assertEquals(20, essences(level).size());
        // Every count of 1, 2 and 3 must turn up at least once, and no other count may. This
        // relies on 20 random draws covering all three.
        assertEquals(Set.of(1, 2, 3), Set.copyOf(essences(level)));
        for (Entity e : level.getAllEntities())
            if (e instanceof ItemEntity item && item.m_32055_().m_150930_(ModItems.ENCHANT_ESSENCE.get()))
                assertFalse(item.hurt(level.m_269111_().inFire(), 5.0F) || item.m_213877_(), "the essence stays in the fire it was made in");

        // A fresh level keeps the essence from the first part out of the final count.
        ServerLevel other = Game.level();
        ItemEntity book = drop(other, Game.enchanted(Items.f_42690_, Enchantments.f_44977_, 5));
        // A damage source other than the fire and lava used above, so the book must not turn into
        // essence.
        book.hurt(other.m_269111_().m_269425_(), 1.0F);
        ItemEntity sword = drop(other, Game.enchanted(Items.f_42388_, Enchantments.f_44977_, 5));
        sword.hurt(other.m_269111_().inFire(), 1.0F);
        assertFalse(book.m_213877_() || sword.m_213877_());
        assertTrue(essences(other).isEmpty());
    }
}
