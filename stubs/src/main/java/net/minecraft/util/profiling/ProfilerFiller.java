// Stand-in for Minecraft 1.20.1's ProfilerFiller (host).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {}; // Host: a profiler that does nothing (the real InactiveProfiler).
}
