// Stand-in for Minecraft 1.20.1's RegistryAccess (host).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess BUILTIN = new RegistryAccess() {}; // Host: the built-in registries' access.
}
