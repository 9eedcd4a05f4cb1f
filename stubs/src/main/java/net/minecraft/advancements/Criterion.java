// Stand-in for Minecraft 1.20.1's Criterion (host).
package net.minecraft.advancements;

public class Criterion {
}
