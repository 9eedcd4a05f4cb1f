// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (host).
package net.minecraft.network;

import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex, readerIndex;
    public FriendlyByteBuf() {} // Host-only: an empty buffer (the real one wraps a netty ByteBuf).
    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("read past the end at " + readerIndex);
        return data[readerIndex++];
    }
    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (bits >>> shift));
        return this;
    }
    public double readDouble() {
        long bits = 0;
        for (int i = 0; i < 8; i++) bits = bits << 8 | readByte() & 0xFF;
        return Double.longBitsToDouble(bits);
    }
    // VarInt: the int's 32 bits as an unsigned VarLong, as the game writes them.
    public FriendlyByteBuf m_130130_(int value) { return m_130103_(value & 0xFFFFFFFFL); } // writeVarInt
    /**
     * Reads up to ten bytes and keeps the low 32 bits; the game's readVarInt throws on a VarInt
     * longer than five bytes.
     */
    public int m_130242_() { return (int) m_130258_(); } // readVarInt
    public FriendlyByteBuf m_130103_(long value) { // writeVarLong
        for (; (value & ~0x7FL) != 0; value >>>= 7) writeByte((int) (value & 0x7F) | 0x80);
        return writeByte((int) value);
    }
    public long m_130258_() { // readVarLong
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new RuntimeException("VarLong too big");
    }
    public FriendlyByteBuf m_130087_(byte[] bytes) { // writeByteArray
        m_130130_(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }
    public byte[] m_130052_() { // readByteArray
        int length = m_130242_();
        if (length < 0 || length > writerIndex - readerIndex) throw new RuntimeException("ByteArray with size " + length + " is too big");
        readerIndex += length;
        return Arrays.copyOfRange(data, readerIndex - length, readerIndex);
    }
    /**
     * There is no length cap here; the game's writeUtf and readUtf reject strings over 32767
     * characters.
     */
    public FriendlyByteBuf m_130070_(String text) { return m_130087_(text.getBytes(StandardCharsets.UTF_8)); } // writeUtf
    public String m_130277_() { return new String(m_130052_(), StandardCharsets.UTF_8); } // readUtf
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); } // writeResourceLocation
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); } // readResourceLocation
    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); } // writeEnum
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; } // readEnum
    public FriendlyByteBuf m_130083_(Component c) { return m_130070_(Component.Serializer.m_130716_(c).toString()); } // writeComponent
    public Component m_130238_() { return Component.Serializer.m_130691_(JsonParser.parseString(m_130277_())); } // readComponent
    /**
     * The item goes out as its id text, with no NBT; the game writes the registry's numeric id,
     * then the count, then the stack's tag.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) { // writeItem: present, item id, count
        writeBoolean(!stack.m_41619_());
        return stack.m_41619_() ? this : m_130085_(BuiltInRegistries.ITEM.getKey(stack.m_41720_())).writeByte(stack.m_41613_());
    }
    public ItemStack m_130267_() { // readItem
        return readBoolean() ? new ItemStack(BuiltInRegistries.ITEM.get(m_130281_()), readByte()) : ItemStack.f_41583_;
    }
    public <T> void m_236835_(Optional<T> value, BiConsumer<FriendlyByteBuf, T> writer) { // writeOptional
        writeBoolean(value.isPresent());
        value.ifPresent(v -> writer.accept(this, v));
    }
    public <T> Optional<T> m_236860_(Function<FriendlyByteBuf, T> reader) { // readOptional
        return readBoolean() ? Optional.of(reader.apply(this)) : Optional.empty();
    }
    public <T> void m_236828_(Collection<T> values, BiConsumer<FriendlyByteBuf, T> writer) { // writeCollection
        m_130130_(values.size());
        values.forEach(v -> writer.accept(this, v));
    }
    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) { // readList
        List<T> list = new ArrayList<>();
        for (int i = m_130242_(); i > 0; i--) list.add(reader.apply(this));
        return list;
    }
    public <K, V> void m_236831_(Map<K, V> map, BiConsumer<FriendlyByteBuf, K> keys, BiConsumer<FriendlyByteBuf, V> values) { // writeMap
        m_130130_(map.size());
        map.forEach((k, v) -> {
            keys.accept(this, k);
            values.accept(this, v);
        });
    }
    public <K, V> Map<K, V> m_236847_(Function<FriendlyByteBuf, K> keys, Function<FriendlyByteBuf, V> values) { // readMap
        Map<K, V> map = new HashMap<>();
        for (int i = m_130242_(); i > 0; i--) map.put(keys.apply(this), values.apply(this));
        return map;
    }
}
