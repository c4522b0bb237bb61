// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool, holding only what the mod uses.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** A named pool kept as data: rolls, conditions, entries. */
public class LootPool {
    public final String name;
    public final NumberProvider rolls;
    public final List<LootItemRandomChanceCondition> conditions;
    public final List<LootItem> entries;

    LootPool(Builder b) {
        name = b.name;
        rolls = b.rolls;
        conditions = List.copyOf(b.conditions);
        entries = List.copyOf(b.entries);
    }

    public static Builder m_79043_() { return new Builder(); }

    public static class Builder {
        private String name;
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
        private final List<LootItem> entries = new ArrayList<>();

        public Builder name(String name) { this.name = name; return this; }
        public Builder m_165133_(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder m_79080_(LootItemRandomChanceCondition condition) { conditions.add(condition); return this; }
        public Builder m_79076_(LootItem entry) { entries.add(entry); return this; }
        public LootPool m_79082_() { return new LootPool(this); }
    }
}
