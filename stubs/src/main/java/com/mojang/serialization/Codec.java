// Stand-in for DataFixerUpper's Codec: encodes a value into, and decodes it from, any DynamicOps format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    /** Host-side shorthand (not in DFU): a codec that reads and writes a whole value. */
    interface Simple<A> extends Codec<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);

        <T> DataResult<T> write(DynamicOps<T> ops, A value);

        default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return read(ops, input).map(a -> Pair.of(a, ops.empty())); }

        /**
         * The prefix is dropped here, so encode(value, ops, prefix) gives the value alone; DFU's
         * primitive, list and map codecs merge the written value into a non-empty prefix instead.
         */
        default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return write(ops, input); }
    }

    Codec<Boolean> BOOL = new Simple<>() {
        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }

        public <T> DataResult<T> write(DynamicOps<T> ops, Boolean value) { return DataResult.success(ops.createBoolean(value)); }
    };
    Codec<Number> NUMBER = new Simple<>() {
        public <T> DataResult<Number> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input); }

        public <T> DataResult<T> write(DynamicOps<T> ops, Number value) { return DataResult.success(ops.createNumeric(value)); }
    };
    Codec<Integer> INT = NUMBER.xmap(Number::intValue, i -> i);
    Codec<Long> LONG = NUMBER.xmap(Number::longValue, l -> l);
    Codec<Float> FLOAT = NUMBER.xmap(Number::floatValue, f -> f);
    Codec<Double> DOUBLE = NUMBER.xmap(Number::doubleValue, d -> d);
    Codec<String> STRING = new Simple<>() {
        public <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }

        public <T> DataResult<T> write(DynamicOps<T> ops, String value) { return DataResult.success(ops.createString(value)); }
    };

    static Codec<Integer> intRange(int min, int max) { return range(INT, min, max); }

    static Codec<Double> doubleRange(double min, double max) { return range(DOUBLE, min, max); }

    private static <N extends Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        Function<N, DataResult<N>> check = v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
            : DataResult.error(() -> "Value " + v + " is outside the range " + min + " to " + max);
        return codec.flatXmap(check, check);
    }

    /** An element that fails fails the whole list, the message naming its index. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Simple<>() {
            public <T> DataResult<List<A>> read(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T value : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = element.parse(ops, value);
                        // DFU's list codec keeps going past a failing element and gives an error
                        // whose partial result holds the elements that did decode; here nothing
                        // after the failure is read.
                        if (r.error().isPresent()) return r.mapError(m -> "[" + out.size() + "]: " + m).map(List::of);
                        out.add(r.result().get());
                    }
                    return DataResult.success(Collections.unmodifiableList(out));
                });
            }

            public <T> DataResult<T> write(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.error().isPresent()) return r.mapError(m -> "[" + out.size() + "]: " + m);
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    /** Keys go through the key codec (which must read and write strings); any failing entry fails the map. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Simple<>() {
            public <T> DataResult<Map<K, V>> read(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Pair<T, T> entry : (Iterable<Pair<T, T>>) stream::iterator) {
                        String name = ops.getStringValue(entry.getFirst()).result().orElse(String.valueOf(entry.getFirst()));
                        DataResult<K> k = keyCodec.parse(ops, entry.getFirst()).mapError(m -> "Key " + name + ": " + m);
                        DataResult<V> v = elementCodec.parse(ops, entry.getSecond()).mapError(m -> "[" + name + "]: " + m);
                        // As with listOf, DFU's map codec returns the entries that decoded as a
                        // partial result beside the errors of the others; here the first failing
                        // key or value ends the read.
                        if (k.error().isPresent()) return k.map(x -> Map.of());
                        if (v.error().isPresent()) return v.map(x -> Map.of());
                        out.put(k.result().get(), v.result().get());
                    }
                    return DataResult.success(Collections.unmodifiableMap(out));
                });
            }

            public <T> DataResult<T> write(DynamicOps<T> ops, Map<K, V> value) {
                Map<T, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : value.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
                    DataResult<T> v = elementCodec.encodeStart(ops, e.getValue()).mapError(m -> "[" + e.getKey() + "]: " + m);
                    if (k.error().isPresent()) return k;
                    if (ops.getStringValue(k.result().get()).error().isPresent()) return DataResult.error(() -> "Map key " + e.getKey() + " is not written as a string");
                    if (v.error().isPresent()) return v;
                    out.put(k.result().get(), v.result().get());
                }
                return DataResult.success(ops.createMap(out));
            }
        };
    }

    /** Tries the first codec, then the second. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Simple<>() {
            public <T> DataResult<Either<F, S>> read(DynamicOps<T> ops, T input) {
                DataResult<F> f = first.parse(ops, input);
                if (f.result().isPresent()) return DataResult.success(Either.left(f.result().get()));
                DataResult<S> s = second.parse(ops, input);
                if (s.result().isPresent()) return DataResult.success(Either.right(s.result().get()));
                return DataResult.error(() -> f.error().get().message() + "; or " + s.error().get().message());
            }

            public <T> DataResult<T> write(DynamicOps<T> ops, Either<F, S> value) {
                return value.map(f -> first.encodeStart(ops, f), s -> second.encodeStart(ops, s));
            }
        };
    }

    /** A required field: missing, or failing, is an error naming it. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.of(ops.createString(name)); }

            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "Missing required field \"" + name + "\"");
                return codec.parse(ops, value).mapError(m -> name + ": " + m);
            }

            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, codec.encodeStart(ops, input));
            }
        };
    }

    /** Lenient: absent, or present but failing, gives empty. Empty is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.of(ops.createString(name)); }

            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return DataResult.success(value == null ? Optional.empty() : codec.parse(ops, value).result());
            }

            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
            }
        };
    }

    /** As optionalFieldOf(name) with a default; a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }

            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }
        };
    }

    /** The type key is read and written beside the fields of the type's codec when that codec is a
     * MapCodec's codec(), else the value goes under "value". An unknown type fails. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        MapCodec<A> typeField = fieldOf(typeKey);
        MapCodec<E> valueField = new MapCodec<>() {
            public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.of(ops.createString(typeKey), ops.createString("value")); }

            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                return typeField.decode(ops, input).flatMap(a -> {
                    Codec<E> c = (Codec<E>) codec.apply(a);
                    return c instanceof MapCodec.MapCodecCodec<E> m ? m.codec().decode(ops, input) : c.fieldOf("value").decode(ops, input);
                });
            }

            public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A a = type.apply(input);
                Codec<E> c = (Codec<E>) codec.apply(a);
                typeField.encode(a, ops, prefix);
                return (c instanceof MapCodec.MapCodecCodec<E> m ? m.codec() : c.fieldOf("value")).encode(input, ops, prefix);
            }
        };
        return valueField.codec();
    }
}
