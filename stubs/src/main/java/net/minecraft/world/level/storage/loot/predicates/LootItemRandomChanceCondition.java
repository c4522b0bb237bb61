// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition, holding only what the mod uses.
package net.minecraft.world.level.storage.loot.predicates;

/** Passes with the given probability (the only loot condition the mod builds: it is its own builder). */
public class LootItemRandomChanceCondition {
    public final float probability;

    LootItemRandomChanceCondition(float probability) { this.probability = probability; }

    public static LootItemRandomChanceCondition m_81927_(float probability) {
        return new LootItemRandomChanceCondition(probability);
    }
}
