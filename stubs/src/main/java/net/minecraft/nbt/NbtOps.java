// Stand-in for Minecraft 1.20.1's NbtOps (host): DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();
    protected NbtOps() {}
    public Tag empty() { return EndTag.f_128534_; }
    /**
     * Keeps the Java number type here; the game's NbtOps always makes a double tag.
     */
    public Tag createNumeric(Number value) { return NumericTag.of(value); }
    public Tag createString(String value) { return StringTag.m_129297_(value); }
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number");
    }
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.m_7916_()) : DataResult.error(() -> "Not a string");
    }
    /**
     * Always a ListTag here; the game gives an array tag when the first element is a byte, int or
     * long tag.
     */
    public Tag createList(Stream<Tag> input) {
        ListTag list = new ListTag();
        input.forEach(list::add);
        return list;
    }
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag list ? DataResult.success(list.stream()) : DataResult.error(() -> "Not a list");
    }
    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(p -> tag.m_128365_(p.getFirst().m_7916_(), p.getSecond()));
        return tag;
    }
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(tag.m_128431_().stream().map(k -> Pair.of(createString(k), tag.m_128423_(k))));
    }
    public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && map != empty()) return DataResult.error(() -> "mergeToMap called with not a map: " + map);
        if (!(key instanceof StringTag)) return DataResult.error(() -> "key is not a string: " + key);
        CompoundTag copy = map instanceof CompoundTag c ? c.m_6426_() : new CompoundTag();
        copy.m_128365_(key.m_7916_(), value);
        return DataResult.success(copy);
    }
    public String toString() { return "NBT"; }
}
