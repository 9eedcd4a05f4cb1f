// Stand-in for Minecraft 1.20.1's PreparableReloadListener (host).
package net.minecraft.server.packs.resources;

import java.util.concurrent.*;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Lacks the game's default getName method.
 */
public interface PreparableReloadListener {
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                    ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                    Executor backgroundExecutor, Executor gameExecutor);
    interface PreparationBarrier {
        <T> CompletableFuture<T> m_6769_(T value);
    }
}
