// Stand-in for DataFixerUpper's MapLike: the entries of a map value, looked up by key.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    /** The value under the key, or null when absent. */
    T get(T key);

    T get(String key);

    Stream<Pair<T, T>> entries();

    /** A null value (ops.empty()) counts as absent. */
    static <T> MapLike<T> forMap(Map<T, T> map, DynamicOps<T> ops) {
        Map<String, T> byName = new LinkedHashMap<>();
        map.forEach((k, v) -> {
            if (v != null && !v.equals(ops.empty())) ops.getStringValue(k).result().ifPresent(s -> byName.put(s, v));
        });
        return new MapLike<>() {
            public T get(T key) { return ops.getStringValue(key).result().map(byName::get).orElse(null); }

            public T get(String key) { return byName.get(key); }

            public Stream<Pair<T, T>> entries() { return byName.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue())); }

            public String toString() { return byName.toString(); }
        };
    }
}
