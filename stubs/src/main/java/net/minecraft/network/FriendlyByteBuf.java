// Stand-in for Minecraft 1.20.1 net.minecraft.network.FriendlyByteBuf: a growable big-endian byte buffer with a
// reader and a writer index (no Netty), carrying every read/write the mod and the stand-in network use.
package net.minecraft.network;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;

public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    /** Reads one value from a buffer. */
    @FunctionalInterface
    public interface Reader<T> extends Function<FriendlyByteBuf, T> {
    }

    /** Writes one value to a buffer. */
    @FunctionalInterface
    public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {
    }

    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    /** A buffer holding (a copy of) the given bytes, ready to read. */
    public FriendlyByteBuf(byte[] bytes) {
        this.data = Arrays.copyOf(bytes, Math.max(16, bytes.length));
        this.writerIndex = bytes.length;
    }

    // --- buffer bookkeeping ---

    public int readerIndex() { return readerIndex; }
    public int writerIndex() { return writerIndex; }
    public int readableBytes() { return writerIndex - readerIndex; }
    public boolean isReadable() { return writerIndex > readerIndex; }
    public int capacity() { return data.length; }

    public FriendlyByteBuf readerIndex(int index) {
        if (index < 0 || index > writerIndex) throw new IndexOutOfBoundsException("readerIndex " + index);
        readerIndex = index;
        return this;
    }

    /**
     * An index past the current capacity enlarges the array here, whereas Netty's writerIndex
     * throws IndexOutOfBoundsException for any index above capacity().
     */
    public FriendlyByteBuf writerIndex(int index) {
        if (index < readerIndex) throw new IndexOutOfBoundsException("writerIndex " + index);
        ensure(index - writerIndex);
        writerIndex = index;
        return this;
    }

    public FriendlyByteBuf clear() {
        readerIndex = 0;
        writerIndex = 0;
        return this;
    }

    /** The readable bytes, copied. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    /** Every written byte from index 0, copied. */
    public byte[] array() {
        // Returns a copy cut at writerIndex, whereas Netty's array() on a heap buffer returns the
        // whole backing array itself, with no copy.
        return Arrays.copyOf(data, writerIndex);
    }

    private void ensure(int extra) {
        if (writerIndex + extra > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + extra));
        }
    }

    private void need(int bytes) {
        if (readerIndex + bytes > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + bytes
                    + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    // --- primitives (Netty ByteBuf names) ---

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        need(1);
        return data[readerIndex++];
    }

    public short readUnsignedByte() {
        return (short) (readByte() & 0xFF);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeShort(int value) {
        writeByte(value >> 8);
        return writeByte(value);
    }

    public short readShort() {
        return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF);
    }

    public int readUnsignedShort() {
        return readShort() & 0xFFFF;
    }

    public FriendlyByteBuf writeChar(int value) {
        return writeShort(value);
    }

    public char readChar() {
        return (char) readShort();
    }

    public FriendlyByteBuf writeInt(int value) {
        ensure(4);
        data[writerIndex++] = (byte) (value >>> 24);
        data[writerIndex++] = (byte) (value >>> 16);
        data[writerIndex++] = (byte) (value >>> 8);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public int readInt() {
        need(4);
        int value = (data[readerIndex] & 0xFF) << 24 | (data[readerIndex + 1] & 0xFF) << 16
                | (data[readerIndex + 2] & 0xFF) << 8 | data[readerIndex + 3] & 0xFF;
        readerIndex += 4;
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public FriendlyByteBuf readBytes(byte[] into) {
        need(into.length);
        System.arraycopy(data, readerIndex, into, 0, into.length);
        readerIndex += into.length;
        return this;
    }

    public FriendlyByteBuf skipBytes(int length) {
        need(length);
        readerIndex += length;
        return this;
    }

    // --- Minecraft encodings ---

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeVarLong */
    public FriendlyByteBuf m_130103_(long value) {
        while ((value & ~0x7FL) != 0L) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte((int) value);
    }

    /** readVarLong */
    public long m_130258_() {
        long value = 0L;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String text) {
        return m_130072_(text, MAX_STRING_LENGTH);
    }

    /** writeUtf(max length) */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        // Only the character count is checked, and the failure is an IllegalArgumentException.
        // Minecraft also rejects text whose UTF-8 bytes exceed three times maxLength, and it
        // throws Netty's EncoderException in both cases.
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    /** readUtf */
    public String m_130277_() {
        return m_130136_(MAX_STRING_LENGTH);
    }

    /** readUtf(max length) */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        // Bad lengths raise IllegalStateException here, whereas Minecraft raises Netty's
        // DecoderException for the same limits of maxLength * 3 bytes and maxLength characters.
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is not valid: " + length);
        }
        need(length);
        String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    /** readResourceLocation */
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130136_(MAX_STRING_LENGTH));
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        return writeLong(uuid.getLeastSignificantBits());
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    /** writeByteArray */
    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    /** readByteArray */
    public byte[] m_130052_() {
        // The array is allocated from the declared count with no limit check. Minecraft first
        // rejects a count above readableBytes() with a DecoderException; here such a count fails
        // only when readBytes runs out.
        byte[] bytes = new byte[m_130242_()];
        readBytes(bytes);
        return bytes;
    }

    /** writeVarIntArray */
    public FriendlyByteBuf m_130089_(int[] values) {
        m_130130_(values.length);
        for (int value : values) {
            m_130130_(value);
        }
        return this;
    }

    /** readVarIntArray */
    public int[] m_130100_() {
        // There is no up-front size check, whereas Minecraft rejects a declared count above
        // readableBytes() before allocating.
        int[] values = new int[m_130242_()];
        for (int i = 0; i < values.length; i++) {
            values[i] = m_130242_();
        }
        return values;
    }

    /** writeLongArray */
    public FriendlyByteBuf m_130091_(long[] values) {
        m_130130_(values.length);
        for (long value : values) {
            writeLong(value);
        }
        return this;
    }

    /** readLongArray */
    public long[] m_178381_() {
        // There is no up-front size check, whereas Minecraft rejects a declared count above
        // readableBytes() / 8 before allocating.
        long[] values = new long[m_130242_()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readLong();
        }
        return values;
    }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            return writeByte(Tag.TAG_END);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            NbtIo.m_128941_(tag, new DataOutputStream(bytes));
            return writeBytes(bytes.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readNbt (null when none was written) */
    public CompoundTag m_130260_() {
        // The read has no size quota, whereas Minecraft's readNbt counts bytes against a 2 MiB
        // accounter and fails on larger tags.
        if (readByte() == Tag.TAG_END) {
            return null;
        }
        readerIndex--;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, writerIndex - readerIndex);
            CompoundTag tag = NbtIo.m_128928_(new DataInputStream(in));
            readerIndex = writerIndex - in.available();
            return tag;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeCollection */
    public <T> void m_236828_(Collection<T> values, BiConsumer<FriendlyByteBuf, T> writer) {
        m_130130_(values.size());
        for (T value : values) {
            writer.accept(this, value);
        }
    }

    /** readCollection */
    public <T, C extends Collection<T>> C m_236838_(IntFunction<C> factory, Function<FriendlyByteBuf, T> reader) {
        int size = m_130242_();
        C collection = factory.apply(size);
        for (int i = 0; i < size; i++) {
            collection.add(reader.apply(this));
        }
        return collection;
    }

    /** readList */
    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) {
        return m_236838_(ArrayList::new, reader);
    }

    /** writeMap */
    public <K, V> void m_236831_(Map<K, V> map, BiConsumer<FriendlyByteBuf, K> keyWriter,
                                 BiConsumer<FriendlyByteBuf, V> valueWriter) {
        m_130130_(map.size());
        map.forEach((key, value) -> {
            keyWriter.accept(this, key);
            valueWriter.accept(this, value);
        });
    }

    /** readMap */
    public <K, V> Map<K, V> m_236847_(Function<FriendlyByteBuf, K> keyReader, Function<FriendlyByteBuf, V> valueReader) {
        int size = m_130242_();
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            K key = keyReader.apply(this);
            map.put(key, valueReader.apply(this));
        }
        return map;
    }

    /** writeOptional */
    public <T> void m_236835_(Optional<T> value, BiConsumer<FriendlyByteBuf, T> writer) {
        writeBoolean(value.isPresent());
        value.ifPresent(v -> writer.accept(this, v));
    }

    /** readOptional */
    public <T> Optional<T> m_236860_(Function<FriendlyByteBuf, T> reader) {
        return readBoolean() ? Optional.of(reader.apply(this)) : Optional.empty();
    }

    /** writeComponent */
    public FriendlyByteBuf m_130083_(Component component) {
        // The encoding is a binary layout of its own: a contents flag, key or literal text,
        // arguments, style and then siblings. Minecraft sends the component as a JSON string of at
        // most 262144 characters, so these bytes do not match vanilla. Contents that are neither
        // translatable nor literal go out as empty literal text.
        Object contents = component.m_214077_();
        if (contents instanceof TranslatableContents translatable) {
            writeByte(1);
            m_130070_(translatable.m_237508_());
            writeBoolean(translatable.m_264577_() != null);
            if (translatable.m_264577_() != null) {
                m_130070_(translatable.m_264577_());
            }
            Object[] args = translatable.m_237523_();
            m_130130_(args.length);
            for (Object arg : args) {
                if (arg instanceof Component argComponent) {
                    writeBoolean(true);
                    m_130083_(argComponent);
                } else {
                    writeBoolean(false);
                    m_130070_(String.valueOf(arg));
                }
            }
        } else {
            writeByte(0);
            m_130070_(contents instanceof LiteralContents literal ? literal.f_237368_() : "");
        }
        writeStyle(component.m_7383_());
        List<Component> siblings = component.m_7360_();
        m_130130_(siblings.size());
        for (Component sibling : siblings) {
            m_130083_(sibling);
        }
        return this;
    }

    /** readComponent */
    public Component m_130238_() {
        MutableComponent component;
        if (readByte() == 1) {
            String key = m_130277_();
            String fallback = readBoolean() ? m_130277_() : null;
            Object[] args = new Object[m_130242_()];
            for (int i = 0; i < args.length; i++) {
                args[i] = readBoolean() ? m_130238_() : m_130277_();
            }
            component = MutableComponent.m_237204_(new TranslatableContents(key, fallback, args));
        } else {
            component = MutableComponent.m_237204_(new LiteralContents(m_130277_()));
        }
        component.m_6270_(readStyle());
        int siblings = m_130242_();
        for (int i = 0; i < siblings; i++) {
            component.m_7220_(m_130238_());
        }
        return component;
    }

    private void writeTriState(Boolean value) {
        writeByte(value == null ? 0 : value ? 1 : 2);
    }

    private Boolean readTriState() {
        byte b = readByte();
        return b == 0 ? null : b == 1;
    }

    /**
     * Only the colour, the five tri-state flags, the font and the insertion are carried. Click and
     * hover events are dropped, whereas Minecraft's JSON form keeps them.
     */
    private void writeStyle(Style style) {
        TextColor color = style.m_131135_();
        writeBoolean(color != null);
        if (color != null) {
            writeInt(color.m_131265_());
        }
        writeTriState(style.bold());
        writeTriState(style.italic());
        writeTriState(style.underlined());
        writeTriState(style.strikethrough());
        writeTriState(style.obfuscated());
        ResourceLocation font = style.fontOrNull();
        writeBoolean(font != null);
        if (font != null) {
            m_130085_(font);
        }
        String insertion = style.m_131191_();
        writeBoolean(insertion != null);
        if (insertion != null) {
            m_130070_(insertion);
        }
    }

    private Style readStyle() {
        Style style = Style.f_131099_;
        if (readBoolean()) {
            style = style.m_131148_(TextColor.m_131266_(readInt()));
        }
        style = style.m_131136_(readTriState()).m_131155_(readTriState()).m_131162_(readTriState())
                .m_178522_(readTriState()).m_178524_(readTriState());
        if (readBoolean()) {
            style = style.m_131150_(m_130281_());
        }
        if (readBoolean()) {
            style = style.m_131138_(m_130277_());
        }
        return style;
    }

    // --- mapped names ---

    public FriendlyByteBuf writeVarInt(int value) { return m_130130_(value); }
    public int readVarInt() { return m_130242_(); }
    public FriendlyByteBuf writeVarLong(long value) { return m_130103_(value); }
    public long readVarLong() { return m_130258_(); }
    public FriendlyByteBuf writeUtf(String text) { return m_130070_(text); }
    public FriendlyByteBuf writeUtf(String text, int maxLength) { return m_130072_(text, maxLength); }
    public String readUtf() { return m_130277_(); }
    public String readUtf(int maxLength) { return m_130136_(maxLength); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return m_130085_(id); }
    public ResourceLocation readResourceLocation() { return m_130281_(); }
    public FriendlyByteBuf writeEnum(Enum<?> value) { return m_130068_(value); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return m_130066_(type); }
    public FriendlyByteBuf writeUUID(UUID uuid) { return m_130077_(uuid); }
    public UUID readUUID() { return m_130259_(); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return m_130064_(pos); }
    public BlockPos readBlockPos() { return m_130135_(); }
    public FriendlyByteBuf writeByteArray(byte[] bytes) { return m_130087_(bytes); }
    public byte[] readByteArray() { return m_130052_(); }
    public FriendlyByteBuf writeNbt(CompoundTag tag) { return m_130079_(tag); }
    public CompoundTag readNbt() { return m_130260_(); }
    public FriendlyByteBuf writeComponent(Component component) { return m_130083_(component); }
    public Component readComponent() { return m_130238_(); }
    public <T> void writeCollection(Collection<T> values, BiConsumer<FriendlyByteBuf, T> writer) { m_236828_(values, writer); }
    public <T> List<T> readList(Function<FriendlyByteBuf, T> reader) { return m_236845_(reader); }
}
