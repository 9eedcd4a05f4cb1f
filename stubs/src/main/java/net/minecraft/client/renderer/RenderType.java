// Stand-in for Minecraft 1.20.1's RenderType (client): a named render layer, nothing more.
package net.minecraft.client.renderer;

public class RenderType {
    private final String name;

    public RenderType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
