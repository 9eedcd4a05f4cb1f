// Stand-in for Minecraft 1.20.1's TextureAtlasSprite (client): a named sprite with no pixels.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) { this.name = name; }

    /** Host-only: the sprite's name. */
    public ResourceLocation name() { return name; }
}
