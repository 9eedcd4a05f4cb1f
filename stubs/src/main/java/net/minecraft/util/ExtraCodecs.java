// Stand-in for Minecraft 1.20.1's ExtraCodecs (host): only the codecs the mod uses.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.*;
import java.util.function.Function;

public final class ExtraCodecs {
    private ExtraCodecs() {}
    public static final Codec<Integer> f_144628_ = atLeast(0, "Value must be non-negative: "); // NON_NEGATIVE_INT
    public static final Codec<Integer> f_144629_ = atLeast(1, "Value must be positive: "); // POSITIVE_INT
    public static final Codec<JsonElement> f_252400_ = new Codec.Simple<>() { // JSON: any value, carried as its JSON tree.
        public <T> DataResult<JsonElement> read(DynamicOps<T> ops, T input) {
            return DataResult.success(ops.convertTo(JsonOps.INSTANCE, input));
        }
        public <T> DataResult<T> write(DynamicOps<T> ops, JsonElement value) {
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, value));
        }
    };
    private static Codec<Integer> atLeast(int min, String message) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min ? DataResult.success(v) : DataResult.error(() -> message + v);
        return Codec.INT.flatXmap(check, check);
    }
}
