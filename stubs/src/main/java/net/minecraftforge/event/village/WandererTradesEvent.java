// Stand-in for Forge's net.minecraftforge.event.village.WandererTradesEvent, holding only what the mod uses.
package net.minecraftforge.event.village;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerTrades;

public class WandererTradesEvent extends net.minecraftforge.eventbus.api.Event {
    private final List<VillagerTrades.ItemListing> generic;

    /**
     * Unlike Forge, the rare trade list is dropped.
     */
    public WandererTradesEvent(List<VillagerTrades.ItemListing> generic, List<VillagerTrades.ItemListing> rare) {
        this.generic = generic;
    }

    public List<VillagerTrades.ItemListing> getGenericTrades() { return generic; }
}
