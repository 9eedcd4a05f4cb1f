// Stand-in for Minecraft 1.20.1's Attributes (host): the vanilla attributes, registered.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    private Attributes() {}
    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0); // MAX_HEALTH
    /**
     * Each entity here starts at these defaults, while the game sets base values per type, such as
     * speed 0.1 for players.
     */
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0); // MOVEMENT_SPEED
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0); // ATTACK_DAMAGE
    public static final Attribute f_22284_ = register("generic.armor", 0.0, 0.0, 30.0); // ARMOR
    public static final Attribute f_22286_ = register("generic.luck", 0.0, -1024.0, 1024.0); // LUCK
    private static Attribute register(String name, double defaultValue, double min, double max) {
        return BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation(name),
            new Attribute("attribute.name." + name, defaultValue, min, max));
    }
}
