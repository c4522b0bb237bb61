// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus, holding only what the mod uses.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Delivers to listeners of the event's class and superclasses; true when the event was cancelled. */
    boolean post(Event event);
}
