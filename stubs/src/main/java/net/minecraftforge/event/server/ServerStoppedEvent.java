// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppedEvent, holding only what the mod uses.
package net.minecraftforge.event.server;

/** Posted by whatever plays the host when the (integrated) server has stopped. */
public class ServerStoppedEvent extends net.minecraftforge.eventbus.api.Event {
}
