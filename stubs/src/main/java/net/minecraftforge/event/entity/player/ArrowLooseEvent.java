// Stand-in for Forge's net.minecraftforge.event.entity.player.ArrowLooseEvent, holding only what the mod uses.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@net.minecraftforge.eventbus.api.Cancelable
public class ArrowLooseEvent extends PlayerEvent {
    private final ItemStack bow;
    private int charge;

    /**
     * Unlike Forge, the level and hasAmmo arguments are dropped here.
     */
    public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) {
        super(player);
        this.bow = bow;
        this.charge = charge;
    }

    public ItemStack getBow() { return bow; }
    public int getCharge() { return charge; }
    public void setCharge(int charge) { this.charge = charge; }
}
