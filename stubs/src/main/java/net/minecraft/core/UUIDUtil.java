// Stand-in for Minecraft 1.20.1's UUIDUtil (host): only the members the mod and host use.
package net.minecraft.core;

import com.mojang.serialization.*;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UUIDUtil {
    private UUIDUtil() {}
    // STRING_CODEC: a UUID as its dashed string.
    public static final Codec<UUID> f_260719_ = Codec.STRING.comapFlatMap(s -> {
        try {
            return DataResult.success(UUID.fromString(s));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Invalid UUID " + s + ": " + e.getMessage());
        }
    }, UUID::toString);
    public static UUID m_235879_(String name) { // createOfflinePlayerUUID
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
