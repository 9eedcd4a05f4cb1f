// Stand-in for DataFixerUpper's DynamicOps: the tree format (JSON, NBT) that codecs read and write.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    default T createByte(byte value) { return createNumeric(value); }

    default T createShort(short value) { return createNumeric(value); }

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> input);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> map);

    default T createMap(Map<T, T> map) { return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))); }

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default DataResult<T> get(T input, String key) {
        // Lookup goes through MapLike.forMap, which skips entries whose value equals empty() or
        // whose key is not a string, so such a key reports as missing; DFU's default looks the key
        // up in the raw entries.
        return MapCodec.mapOf(this, input).flatMap(map -> Optional.ofNullable(map.get(key)).map(DataResult::success)
            .orElseGet(() -> DataResult.error(() -> "No key " + key + " in " + input)));
    }

    default DataResult<T> mergeToMap(T map, T key, T value) { return new RecordBuilder<>(this).add(key, value).build(map); }

    /** Copies a value into another format: maps, lists, strings, numbers, then booleans are tried in turn. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        Optional<Stream<Pair<T, T>>> map = getMapValues(input).result();
        if (map.isPresent()) {
            Map<U, U> copy = new LinkedHashMap<>();
            map.get().forEach(p -> copy.put(convertTo(out, p.getFirst()), convertTo(out, p.getSecond())));
            return out.createMap(copy);
        }
        Optional<Stream<T>> list = getStream(input).result();
        if (list.isPresent()) return out.createList(list.get().map(e -> convertTo(out, e)));
        Optional<String> string = getStringValue(input).result();
        if (string.isPresent()) return out.createString(string.get());
        Optional<Number> number = getNumberValue(input).result();
        if (number.isPresent()) return out.createNumeric(number.get());
        return getBooleanValue(input).result().map(out::createBoolean).orElseGet(out::empty);
    }
}
