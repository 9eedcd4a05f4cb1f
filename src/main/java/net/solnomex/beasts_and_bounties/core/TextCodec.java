/*
 * A Component codec that goes through its JSON form. Decoding returns an error result, not an
 * exception, when the JSON is unparseable or yields null text. Encoding always succeeds.
 */
package net.solnomex.beasts_and_bounties.core;

import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.network.chat.Component;
import net.minecraft.util.ExtraCodecs;

/**
 * A codec for {@link Component}s, encoded as their JSON form via {@link Component.Serializer}.
 */
public final class TextCodec {

    /**
     * flatXmap lets each direction return a DataResult, so parse failures surface as codec errors
     * that callers can read from result().
     */
    public static final Codec<Component> CODEC = ExtraCodecs.f_252400_
        .flatXmap(
            json -> {
                try {
                    var component = Component.Serializer.m_130691_(json);
                    // A null from the serializer is turned into an error, so a decoded value is
                    // never null.
                    return component == null
                        ? DataResult.error(() -> "Text is null")
                        : DataResult.success(component);
                } catch (JsonParseException e) {
                    return DataResult.error(() -> "Invalid text: " + e.getMessage());
                }
            },
            component -> DataResult.success(Component.Serializer.m_130716_(component))
        );

    private TextCodec() {}
}
