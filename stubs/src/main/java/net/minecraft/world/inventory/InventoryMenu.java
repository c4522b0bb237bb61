// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu, holding only what the mod uses.
package net.minecraft.world.inventory;

public class InventoryMenu {
    /** Sends changed slots to a remote client; one process with no network: nothing to send. */
    public void m_38946_() {
    }

    public void broadcastChanges() {
        m_38946_();
    }
}
