// Stand-in for Minecraft 1.20.1's SimplePreparableReloadListener (host).
package net.minecraft.server.packs.resources;

import java.util.concurrent.*;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    public final CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                                 ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                                 Executor backgroundExecutor, Executor gameExecutor) {
        // No profiler ticks are pushed here; the game's listener wraps prepare and apply in
        // startTick and endTick calls.
        return CompletableFuture.supplyAsync(() -> m_5944_(resourceManager, preparationsProfiler), backgroundExecutor)
            .thenCompose(barrier::m_6769_)
            .thenAcceptAsync(prepared -> m_5787_(prepared, resourceManager, reloadProfiler), gameExecutor);
    }
    protected abstract T m_5944_(ResourceManager resourceManager, ProfilerFiller profiler);
    protected abstract void m_5787_(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);
}
