// Stand-in for Minecraft 1.20.1's ResourceLocation (host): a validated namespace:path id.
package net.minecraft.resources;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.serialization.*;
import net.minecraft.ResourceLocationException;

public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> f_135803_ = Codec.STRING.comapFlatMap(ResourceLocation::m_135837_, ResourceLocation::toString);
    private static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // An empty namespace becomes minecraft here; Minecraft's two-part constructor keeps it
        // empty.
        this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
        if (!this.namespace.matches("[a-z0-9_.-]*")) throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + this);
        if (!path.matches("[a-z0-9/._-]*")) throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + this);
    }
    public ResourceLocation(String id) {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }
    public static DataResult<ResourceLocation> m_135837_(String id) { // read(String): a failed result instead of a throw
        try {
            return DataResult.success(new ResourceLocation(id));
        } catch (ResourceLocationException e) {
            return DataResult.error(() -> "Not a valid resource location: " + id + " " + e.getMessage());
        }
    }
    public static ResourceLocation m_135820_(String id) { return m_135837_(id).result().orElse(null); } // tryParse
    public static ResourceLocation m_135818_(StringReader reader) throws CommandSyntaxException { // read(StringReader)
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-./:".indexOf(reader.peek()) >= 0) reader.skip();
        ResourceLocation id = m_135820_(reader.getString().substring(start, reader.getCursor()));
        if (id != null) return id;
        reader.setCursor(start);
        throw ERROR_INVALID.createWithContext(reader);
    }
    public String m_135827_() { return namespace; } // getNamespace
    public String m_135815_() { return path; } // getPath
    public String toString() { return namespace + ":" + path; }
    public boolean equals(Object o) { return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path); }
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    public int compareTo(ResourceLocation o) { return path.equals(o.path) ? namespace.compareTo(o.namespace) : path.compareTo(o.path); }
}
