// Stand-in for Minecraft 1.20.1's EntityType (host).
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    // Host-only names for the vanilla types (the real fields carry SRG names).
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, 0.6F, 1.95F);
    /**
     * Mob types here create plain Mob objects, so create gives no Zombie, Skeleton or other
     * vanilla subclass as the game does, and the wolf is only a TamableAnimal.
     */
    public static final EntityType<Mob> SKELETON = register("skeleton", Mob::new, 0.6F, 1.99F);
    public static final EntityType<Mob> SPIDER = register("spider", Mob::new, 1.4F, 0.9F);
    public static final EntityType<Mob> CREEPER = register("creeper", Mob::new, 0.6F, 1.7F);
    public static final EntityType<Mob> WITCH = register("witch", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> PIG = register("pig", Mob::new, 0.9F, 0.9F);
    public static final EntityType<TamableAnimal> WOLF = register("wolf", TamableAnimal::new, 0.6F, 0.85F);
    public static final EntityType<Projectile> ARROW = register("arrow", Projectile::new, 0.5F, 0.5F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
    // Players are made by the host (MinecraftServer.login), not by create.
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    // Host-only constructor (the real one is built by EntityType.Builder).
    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }
    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation(name), new EntityType<>(factory, width, height));
    }
    // getKey
    public static ResourceLocation m_20613_(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }
    public String m_20675_() {
        ResourceLocation id = m_20613_(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public MutableComponent m_20676_() { return Component.m_237115_(m_20675_()); }
    // create: a new entity of this type in the level, or null for types the host makes itself.
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    public ResourceLocation m_20677_() {
        ResourceLocation id = m_20613_(this);
        return new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
    }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    @SuppressWarnings("unchecked")
    public T m_141992_(Entity entity) { return entity.m_6095_() == this ? (T) entity : null; }
    public Class<? extends Entity> m_142225_() { return Entity.class; }
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }
}
