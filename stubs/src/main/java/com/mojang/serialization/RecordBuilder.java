// Stand-in for DataFixerUpper's RecordBuilder: collects the fields that map codecs write.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<T, T> entries = new LinkedHashMap<>();
    private DataResult<?> error;

    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }

    public RecordBuilder<T> add(T key, T value) {
        entries.put(key, value);
        return this;
    }

    public RecordBuilder<T> add(String key, T value) { return add(ops.createString(key), value); }

    /** A failed value fails the whole record, the message naming the key. */
    public RecordBuilder<T> add(String key, DataResult<T> value) {
        return value.result().isPresent() ? add(key, value.result().get()) : withError(value.mapError(m -> key + ": " + m));
    }

    public RecordBuilder<T> withError(DataResult<?> failed) {
        if (error == null && failed.error().isPresent()) error = failed;
        return this;
    }

    /** The map, over the prefix's own entries when the prefix is a map. */
    public DataResult<T> build(T prefix) {
        if (error != null) return DataResult.error(() -> error.error().get().message());
        if (prefix == null || prefix.equals(ops.empty())) return DataResult.success(ops.createMap(entries));
        return ops.getMapValues(prefix).map(existing -> {
            Map<T, T> all = new LinkedHashMap<>();
            existing.forEach(p -> all.put(p.getFirst(), p.getSecond()));
            all.putAll(entries);
            return ops.createMap(all);
        });
    }
}
