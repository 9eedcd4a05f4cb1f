package net.solnomex.beasts_and_bounties.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Optional fields that, unlike {@code optionalFieldOf}, fail when present but invalid.
 */
public final class StrictCodecs {

    /**
     * An absent field decodes to empty; a present field that fails to decode is an error naming
     * the field. Empty is not written.
     */
    public static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.of(ops.createString(name));
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.success(Optional.empty());
                }
                return codec.parse(ops, value).map(Optional::of).mapError(message -> name + ": " + message);
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
            }
        };
    }

    /**
     * As {@link #optionalField(String, Codec)}, with the default for an absent field. A value equal
     * to the default is not written.
     */
    public static <A> MapCodec<A> optionalField(String name, Codec<A> codec, A defaultValue) {
        return optionalField(name, codec).xmap(
            value -> value.orElse(defaultValue),
            value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value)
        );
    }

    private StrictCodecs() {}
}
