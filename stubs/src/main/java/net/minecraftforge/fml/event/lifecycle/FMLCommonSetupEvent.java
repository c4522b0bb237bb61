// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent, holding only what the mod uses.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

public class FMLCommonSetupEvent extends net.minecraftforge.eventbus.api.Event {
    /** The host runs the work on its main thread: here, at once. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
