// Stand-in for Minecraft 1.20.1's Level (host): entities, game time, game rules, random.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected long gameTime;
    protected Level(boolean clientSide) { this.clientSide = clientSide; }
    public boolean m_5776_() { return clientSide; }
    // Host: every entity in the level (a client level overrides this to show the server's).
    public Collection<Entity> allEntities() { return entities; }
    public boolean m_7967_(Entity entity) { // addFreshEntity
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity); } // Host: take an entity out of the level.
    public Entity m_6815_(int id) {
        for (Entity e : allEntities()) if (e.m_19879_() == id) return e;
        return null;
    }
    public Player m_46003_(UUID id) {
        for (Entity e : allEntities()) if (e instanceof Player p && p.m_20148_().equals(id)) return p;
        return null;
    }
    // getEntities(type test, box, predicate): entities whose bounding box meets the box.
    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : List.copyOf(allEntities())) {
            T cast = test.m_141992_(e);
            if (cast != null && e.m_20191_().m_82381_(box) && predicate.test(cast)) found.add(cast);
        }
        return found;
    }
    public long m_46467_() { return gameTime; }
    public GameRules m_46469_() { return gameRules; }
    public RandomSource m_213780_() { return f_46441_; }
    public MinecraftServer m_7654_() { return null; } // getServer: null on the client.
    // addParticle: nothing on the server.
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
