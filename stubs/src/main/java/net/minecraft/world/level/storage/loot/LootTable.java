// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable, holding only what the mod uses.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

/** A loot table: named pools (Forge's getPool/addPool), frozen once loading is over. */
public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();
    private boolean frozen;

    @Nullable public LootPool getPool(String name) {
        for (LootPool p : pools) if (name.equals(p.name)) return p;
        return null;
    }

    public void addPool(LootPool pool) {
        if (frozen) throw new RuntimeException("Attempted to modify LootTable after being finalized!");
        if (pool.name != null && getPool(pool.name) != null)
            throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.name);
        pools.add(pool);
    }

    public void freeze() { frozen = true; }
    public boolean isFrozen() { return frozen; }
}
