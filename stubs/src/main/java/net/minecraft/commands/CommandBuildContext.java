// Stand-in for Minecraft 1.20.1's CommandBuildContext (host).
package net.minecraft.commands;

public interface CommandBuildContext {
}
