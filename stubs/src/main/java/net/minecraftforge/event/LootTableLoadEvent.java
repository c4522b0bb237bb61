// Stand-in for Forge's net.minecraftforge.event.LootTableLoadEvent, holding only what the mod uses.
package net.minecraftforge.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

@net.minecraftforge.eventbus.api.Cancelable
public class LootTableLoadEvent extends net.minecraftforge.eventbus.api.Event {
    private final ResourceLocation name;
    /**
     * The table is final here, while Forge's event lets a listener replace it with setTable().
     */
    private final LootTable table;

    public LootTableLoadEvent(ResourceLocation name, LootTable table) {
        this.name = name;
        this.table = table;
    }

    public ResourceLocation getName() { return name; }
    public LootTable getTable() { return table; }
}
