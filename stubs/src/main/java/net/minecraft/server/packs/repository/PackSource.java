// Stand-in for Minecraft 1.20.1's PackSource (host): where a pack comes from.
package net.minecraft.server.packs.repository;

public final class PackSource {
    public static final PackSource f_10527_ = new PackSource("default"); // DEFAULT
    private final String name;
    private PackSource(String name) { this.name = name; }
    public String toString() { return name; }
}
