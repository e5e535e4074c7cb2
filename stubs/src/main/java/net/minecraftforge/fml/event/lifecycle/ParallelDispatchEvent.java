// Stand-in for Forge's ParallelDispatchEvent, written for this project: work queued with enqueueWork
// runs when the host drains the queue after the event has been posted.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        queued.add(work);
        // The future is already complete before the work runs, whereas Forge completes it after
        // the work.
        return CompletableFuture.completedFuture(null);
    }

    public void runQueuedWork() {
        for (Runnable r : queued) r.run();
        queued.clear();
    }
}
