package net.solnomex.beasts_and_bounties.core;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

/**
 * A typed blob of mod data attached to a player, stored under the player's persisted-data
 * container.
 *
 * <p>Reads are cached per player: {@link #get} decodes again only when the persisted container
 * is a different tag instance than the one the cached value was read from.
 */
public final class PlayerData<T> {

    private final String key;
    private final Codec<T> codec;

    private record Cached<T>(CompoundTag persisted, Optional<T> value) {}

    private final Map<UUID, Cached<T>> cache = new HashMap<>();

    public PlayerData(String name, Codec<T> codec) {
        // Keys carry the mod namespace; two instances with the same name share one stored entry
        // but keep separate caches.
        this.key = "beasts_and_bounties:" + name;
        this.codec = codec;
    }

    public Optional<T> get(Player player) {
        var persisted = persisted(player);
        var cached = cache.get(player.m_20148_());
        // Compared by reference: a replaced container, even with equal contents, forces a fresh
        // decode.
        if (cached == null || cached.persisted != persisted) {
            cached = new Cached<>(persisted, read(persisted));
            cache.put(player.m_20148_(), cached);
        }
        return cached.value;
    }

    /**
     * Returns the stored value, computing and caching {@code fresh} when nothing is stored.
     */
    public T getOrCache(Player player, Supplier<T> fresh) {
        // The fresh value is only cached, not written, so it is lost once the container instance
        // changes or the player is forgotten.
        return get(player).orElseGet(() -> {
            T value = fresh.get();
            cache.put(player.m_20148_(), new Cached<>(persisted(player), Optional.of(value)));
            return value;
        });
    }

    public void set(Player player, T value) {
        // An encode failure throws here, before the container or the cache is touched.
        Tag encoded = codec.encodeStart(NbtOps.f_128958_, value).getOrThrow(false, error -> {});
        var persisted = persisted(player);
        persisted.m_128365_(key, encoded);
        cache.put(player.m_20148_(), new Cached<>(persisted, Optional.of(value)));
    }

    public void remove(Player player) {
        var persisted = persisted(player);
        persisted.m_128473_(key);
        cache.put(player.m_20148_(), new Cached<>(persisted, Optional.empty()));
    }

    public void forget(UUID player) {
        cache.remove(player);
    }

    private Optional<T> read(CompoundTag persisted) {
        if (!persisted.m_128441_(key)) return Optional.empty();
        // A stored tag that fails to parse reads as empty rather than throwing.
        return codec.parse(NbtOps.f_128958_, persisted.m_128423_(key)).result();
    }

    private static CompoundTag persisted(Player player) {
        var root = player.getPersistentData();
        if (!root.m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }
}
