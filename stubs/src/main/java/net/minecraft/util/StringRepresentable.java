// Stand-in for Minecraft 1.20.1's StringRepresentable (host).
package net.minecraft.util;

import com.mojang.serialization.*;
import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String m_7912_();
    static <E extends Enum<E> & StringRepresentable> Codec<E> m_216439_(Supplier<E[]> values) { // fromEnum
        E[] all = values.get();
        // Always encodes by name; the game's codec uses the ordinal in compressed formats.
        return Codec.STRING.comapFlatMap(
            name -> Arrays.stream(all).filter(e -> e.m_7912_().equals(name)).findFirst()
                .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name: " + name)),
            StringRepresentable::m_7912_);
    }
}
