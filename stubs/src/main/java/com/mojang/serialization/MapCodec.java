// Stand-in for DataFixerUpper's MapCodec: a codec for some of the fields of a map value.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public abstract class MapCodec<A> {
    public abstract <T> Stream<T> keys(DynamicOps<T> ops);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() { return new MapCodecCodec<>(this); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> Stream<T> keys(DynamicOps<T> ops) { return self.keys(ops); }

            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) { return self.decode(ops, input).map(to); }

            public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }
        };
    }

    /** A map value's entries, or an error when it is no map. */
    static <T> DataResult<MapLike<T>> mapOf(DynamicOps<T> ops, T input) {
        return ops.getMapValues(input).map(entries -> {
            Map<T, T> map = new LinkedHashMap<>();
            entries.forEach(p -> map.put(p.getFirst(), p.getSecond()));
            return MapLike.forMap(map, ops);
        });
    }

    /** The codec of a whole map value; dispatch reads a type's fields beside its type key through it. */
    public static final class MapCodecCodec<A> implements Codec<A> {
        private final MapCodec<A> codec;

        MapCodecCodec(MapCodec<A> codec) { this.codec = codec; }

        public MapCodec<A> codec() { return codec; }

        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            // DataFixerUpper's MapCodecCodec pairs the decoded value with the input itself as the
            // rest; this stub gives ops.empty() instead, and it also never reads a list value as
            // compressed maps.
            return mapOf(ops, input).flatMap(map -> codec.decode(ops, map)).map(a -> Pair.of(a, ops.empty()));
        }

        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            return codec.encode(input, ops, new RecordBuilder<>(ops)).build(prefix);
        }
    }
}
