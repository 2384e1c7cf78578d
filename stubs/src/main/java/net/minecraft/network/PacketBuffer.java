// Stand-in for Minecraft 1.16.5: net.minecraft.network.PacketBuffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

/** A byte buffer with the game's encodings, over a netty ByteBuf (every ByteBuf method goes to it). */
public class PacketBuffer extends ByteBuf {
    private final ByteBuf field_150794_a;

    public PacketBuffer(ByteBuf wrapped) {
        this.field_150794_a = wrapped;
    }

    /**
     * Results that are the wrapped buffer come back as this wrapper, while the game returns the
     * wrapped buffer itself, so there a chained call such as writeByte yields a plain ByteBuf, and
     * casting it to PacketBuffer fails.
     */
    private ByteBuf self(ByteBuf result) {
        return result == field_150794_a ? this : result;
    }

    /** The number of bytes the value takes as a varint. */
    public static int func_150790_a(int value) {
        for (int i = 1; i < 5; ++i) {
            if ((value & -1 << i * 7) == 0) {
                return i;
            }
        }
        return 5;
    }

    // ---- varints ----

    public int func_150792_a() {
        int value = 0;
        int size = 0;
        byte current;
        do {
            current = this.readByte();
            value |= (current & 127) << size++ * 7;
            if (size > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((current & 128) == 128);
        return value;
    }

    public long func_179260_f() {
        long value = 0L;
        int size = 0;
        byte current;
        do {
            current = this.readByte();
            value |= (long) (current & 127) << size++ * 7;
            if (size > 10) {
                throw new RuntimeException("VarLong too big");
            }
        } while ((current & 128) == 128);
        return value;
    }

    public PacketBuffer func_150787_b(int input) {
        while ((input & -128) != 0) {
            this.writeByte(input & 127 | 128);
            input >>>= 7;
        }
        this.writeByte(input);
        return this;
    }

    public PacketBuffer func_179254_b(long value) {
        while ((value & -128L) != 0L) {
            this.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        this.writeByte((int) value);
        return this;
    }

    public int[] func_186863_b() {
        return func_189424_c(this.readableBytes());
    }

    public int[] func_189424_c(int maxLength) {
        int length = this.func_150792_a();
        if (length > maxLength) {
            // Throws IllegalStateException, while the game throws netty's DecoderException for
            // this limit, so handlers that catch that type behave differently.
            throw new IllegalStateException("VarIntArray with size " + length + " is bigger than allowed " + maxLength);
        }
        int[] array = new int[length];
        for (int i = 0; i < array.length; ++i) {
            array[i] = this.func_150792_a();
        }
        return array;
    }

    public PacketBuffer func_186875_a(int[] array) {
        this.func_150787_b(array.length);
        for (int value : array) {
            this.func_150787_b(value);
        }
        return this;
    }

    // ---- byte arrays ----

    public PacketBuffer func_179250_a(byte[] array) {
        this.func_150787_b(array.length);
        this.writeBytes(array);
        return this;
    }

    public byte[] func_179251_a() {
        return this.func_189425_b(this.readableBytes());
    }

    public byte[] func_189425_b(int maxLength) {
        int length = this.func_150792_a();
        if (length > maxLength) {
            // Throws IllegalStateException, while the game throws netty's DecoderException for
            // this limit.
            throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
        }
        byte[] array = new byte[length];
        this.readBytes(array);
        return array;
    }

    // ---- strings ----

    public String func_218666_n() {
        return this.func_150789_c(32767);
    }

    /** Reads a string: varint byte length, then UTF-8. */
    public String func_150789_c(int maxLength) {
        int length = this.func_150792_a();
        if (length > maxLength * 4) {
            // This check and the two below throw IllegalStateException, while the game throws
            // netty's DecoderException for each of them.
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 4 + ")");
        }
        if (length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        String text = this.toString(this.readerIndex(), length, StandardCharsets.UTF_8);
        this.readerIndex(this.readerIndex() + length);
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    public PacketBuffer func_180714_a(String text) {
        return this.func_211400_a(text, 32767);
    }

    public PacketBuffer func_211400_a(String text, int maxLength) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength) {
            // Throws IllegalStateException, while the game throws netty's EncoderException for an
            // oversized string.
            throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength + ")");
        }
        this.func_150787_b(bytes.length);
        this.writeBytes(bytes);
        return this;
    }

    // ---- game values ----

    public UUID func_179253_g() {
        return new UUID(this.readLong(), this.readLong());
    }

    public PacketBuffer func_179252_a(UUID uuid) {
        this.writeLong(uuid.getMostSignificantBits());
        this.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public BlockPos func_179259_c() {
        return BlockPos.func_218283_e(this.readLong());
    }

    public PacketBuffer func_179255_a(BlockPos pos) {
        this.writeLong(pos.func_218275_a());
        return this;
    }

    public ResourceLocation func_192575_l() {
        return new ResourceLocation(this.func_150789_c(32767));
    }

    public PacketBuffer func_192572_a(ResourceLocation location) {
        this.func_180714_a(location.toString());
        return this;
    }

    public <T extends Enum<T>> T func_179257_a(Class<T> enumClass) {
        return enumClass.getEnumConstants()[this.func_150792_a()];
    }

    public PacketBuffer func_179249_a(Enum<?> value) {
        return this.func_150787_b(value.ordinal());
    }

    /** Reads a text component (sent as its string, formatting codes included). */
    public ITextComponent func_179258_d() {
        // The game parses this string as a JSON text component, while here the raw string becomes
        // a plain text component, so styles, translations and click events are lost.
        return new StringTextComponent(this.func_150789_c(262144));
    }

    public PacketBuffer func_179256_a(ITextComponent component) {
        // The game writes the component as JSON, while here only its plain string goes out, so
        // this stub's bytes and the game's do not decode into each other.
        return this.func_211400_a(component.getString(), 262144);
    }

    // ---- NBT ----

    /** Writes a compound (a zero byte for null). */
    public PacketBuffer func_150786_a(CompoundNBT compound) {
        if (compound == null) {
            this.writeByte(0);
        } else {
            try {
                CompressedStreamTools.func_74800_a(compound, new ByteBufOutputStream(this));
            } catch (IOException exception) {
                // Wraps the failure in IllegalStateException, while the game uses netty's
                // EncoderException.
                throw new IllegalStateException(exception);
            }
        }
        return this;
    }

    /** Reads a compound written by func_150786_a (null for the zero byte). */
    public CompoundNBT func_150793_b() {
        int start = this.readerIndex();
        byte id = this.readByte();
        if (id == 0) {
            return null;
        }
        this.readerIndex(start);
        try {
            // Reads with no size limit, while the game caps the data decoded here with a size
            // tracker and leaves the unlimited read to func_244273_m, so oversized compounds that
            // fail in the game succeed here.
            return CompressedStreamTools.func_74794_a(new ByteBufInputStream(this));
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** The same as func_150793_b, without a size limit. */
    public CompoundNBT func_244273_m() {
        return this.func_150793_b();
    }

    // ---- item stacks ----

    /** Writes a stack: false for empty, else true and its compound (item name, count, tag). */
    public PacketBuffer func_150788_a(ItemStack stack) {
        if (stack.func_190926_b()) {
            this.writeBoolean(false);
        } else {
            this.writeBoolean(true);
            // The game writes the item's numeric id as a varint, then the count as a byte, then
            // only the tag meant for clients (a zero byte if none), while here the whole saved
            // stack compound goes out, so the bytes differ from the game's.
            this.func_150786_a(stack.func_77955_b(new CompoundNBT()));
        }
        return this;
    }

    public ItemStack func_150791_c() {
        if (!this.readBoolean()) {
            return ItemStack.field_190927_a;
        }
        // Reads the compound form written by func_150788_a, not the game's layout of varint id,
        // count byte and tag.
        return ItemStack.func_199557_a(this.func_150793_b());
    }

    // ---- ByteBuf, forwarded ----

    @Override
    public io.netty.buffer.ByteBufAllocator alloc() {
        return this.field_150794_a.alloc();
    }

    @Override
    public byte[] array() {
        return this.field_150794_a.array();
    }

    @Override
    public int arrayOffset() {
        return this.field_150794_a.arrayOffset();
    }

    @Override
    public io.netty.buffer.ByteBuf asByteBuf() {
        return self(this.field_150794_a.asByteBuf());
    }

    @Override
    public io.netty.buffer.ByteBuf asReadOnly() {
        return self(this.field_150794_a.asReadOnly());
    }

    @Override
    public int bytesBefore(byte value) {
        return this.field_150794_a.bytesBefore(value);
    }

    @Override
    public int bytesBefore(int length, byte value) {
        return this.field_150794_a.bytesBefore(length, value);
    }

    @Override
    public int bytesBefore(int index, int length, byte value) {
        return this.field_150794_a.bytesBefore(index, length, value);
    }

    @Override
    public int capacity() {
        return this.field_150794_a.capacity();
    }

    @Override
    public io.netty.buffer.ByteBuf capacity(int newCapacity) {
        return self(this.field_150794_a.capacity(newCapacity));
    }

    @Override
    public io.netty.buffer.ByteBuf clear() {
        return self(this.field_150794_a.clear());
    }

    @Override
    public int compareTo(io.netty.buffer.ByteBuf buffer) {
        return this.field_150794_a.compareTo(buffer);
    }

    @Override
    public io.netty.buffer.ByteBuf copy() {
        return self(this.field_150794_a.copy());
    }

    @Override
    public io.netty.buffer.ByteBuf copy(int index, int length) {
        return self(this.field_150794_a.copy(index, length));
    }

    @Override
    public io.netty.buffer.ByteBuf discardReadBytes() {
        return self(this.field_150794_a.discardReadBytes());
    }

    @Override
    public io.netty.buffer.ByteBuf discardSomeReadBytes() {
        return self(this.field_150794_a.discardSomeReadBytes());
    }

    @Override
    public io.netty.buffer.ByteBuf duplicate() {
        return self(this.field_150794_a.duplicate());
    }

    @Override
    public int ensureWritable(int minWritableBytes, boolean force) {
        return this.field_150794_a.ensureWritable(minWritableBytes, force);
    }

    @Override
    public io.netty.buffer.ByteBuf ensureWritable(int minWritableBytes) {
        return self(this.field_150794_a.ensureWritable(minWritableBytes));
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        return this.field_150794_a.equals(obj);
    }

    @Override
    public int forEachByte(int index, int length, io.netty.util.ByteProcessor processor) {
        return this.field_150794_a.forEachByte(index, length, processor);
    }

    @Override
    public int forEachByte(io.netty.util.ByteProcessor processor) {
        return this.field_150794_a.forEachByte(processor);
    }

    @Override
    public int forEachByteDesc(int index, int length, io.netty.util.ByteProcessor processor) {
        return this.field_150794_a.forEachByteDesc(index, length, processor);
    }

    @Override
    public int forEachByteDesc(io.netty.util.ByteProcessor processor) {
        return this.field_150794_a.forEachByteDesc(processor);
    }

    @Override
    public boolean getBoolean(int index) {
        return this.field_150794_a.getBoolean(index);
    }

    @Override
    public byte getByte(int index) {
        return this.field_150794_a.getByte(index);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int index, byte[] dst, int dstIndex, int length) {
        return self(this.field_150794_a.getBytes(index, dst, dstIndex, length));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int index, byte[] dst) {
        return self(this.field_150794_a.getBytes(index, dst));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int index, io.netty.buffer.ByteBuf dst, int dstIndex, int length) {
        return self(this.field_150794_a.getBytes(index, dst, dstIndex, length));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int index, io.netty.buffer.ByteBuf dst, int length) {
        return self(this.field_150794_a.getBytes(index, dst, length));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int index, io.netty.buffer.ByteBuf dst) {
        return self(this.field_150794_a.getBytes(index, dst));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int index, java.io.OutputStream out, int length) throws java.io.IOException {
        return self(this.field_150794_a.getBytes(index, out, length));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int index, java.nio.ByteBuffer dst) {
        return self(this.field_150794_a.getBytes(index, dst));
    }

    @Override
    public int getBytes(int index, java.nio.channels.FileChannel out, long position, int length) throws java.io.IOException {
        return this.field_150794_a.getBytes(index, out, position, length);
    }

    @Override
    public int getBytes(int index, java.nio.channels.GatheringByteChannel out, int length) throws java.io.IOException {
        return this.field_150794_a.getBytes(index, out, length);
    }

    @Override
    public char getChar(int index) {
        return this.field_150794_a.getChar(index);
    }

    @Override
    public java.lang.CharSequence getCharSequence(int index, int length, java.nio.charset.Charset charset) {
        return this.field_150794_a.getCharSequence(index, length, charset);
    }

    @Override
    public double getDouble(int index) {
        return this.field_150794_a.getDouble(index);
    }

    @Override
    public double getDoubleLE(int index) {
        return this.field_150794_a.getDoubleLE(index);
    }

    @Override
    public float getFloat(int index) {
        return this.field_150794_a.getFloat(index);
    }

    @Override
    public float getFloatLE(int index) {
        return this.field_150794_a.getFloatLE(index);
    }

    @Override
    public int getInt(int index) {
        return this.field_150794_a.getInt(index);
    }

    @Override
    public int getIntLE(int index) {
        return this.field_150794_a.getIntLE(index);
    }

    @Override
    public long getLong(int index) {
        return this.field_150794_a.getLong(index);
    }

    @Override
    public long getLongLE(int index) {
        return this.field_150794_a.getLongLE(index);
    }

    @Override
    public int getMedium(int index) {
        return this.field_150794_a.getMedium(index);
    }

    @Override
    public int getMediumLE(int index) {
        return this.field_150794_a.getMediumLE(index);
    }

    @Override
    public short getShort(int index) {
        return this.field_150794_a.getShort(index);
    }

    @Override
    public short getShortLE(int index) {
        return this.field_150794_a.getShortLE(index);
    }

    @Override
    public short getUnsignedByte(int index) {
        return this.field_150794_a.getUnsignedByte(index);
    }

    @Override
    public long getUnsignedInt(int index) {
        return this.field_150794_a.getUnsignedInt(index);
    }

    @Override
    public long getUnsignedIntLE(int index) {
        return this.field_150794_a.getUnsignedIntLE(index);
    }

    @Override
    public int getUnsignedMedium(int index) {
        return this.field_150794_a.getUnsignedMedium(index);
    }

    @Override
    public int getUnsignedMediumLE(int index) {
        return this.field_150794_a.getUnsignedMediumLE(index);
    }

    @Override
    public int getUnsignedShort(int index) {
        return this.field_150794_a.getUnsignedShort(index);
    }

    @Override
    public int getUnsignedShortLE(int index) {
        return this.field_150794_a.getUnsignedShortLE(index);
    }

    @Override
    public boolean hasArray() {
        return this.field_150794_a.hasArray();
    }

    @Override
    public boolean hasMemoryAddress() {
        return this.field_150794_a.hasMemoryAddress();
    }

    @Override
    public int hashCode() {
        return this.field_150794_a.hashCode();
    }

    @Override
    public int indexOf(int fromIndex, int toIndex, byte value) {
        return this.field_150794_a.indexOf(fromIndex, toIndex, value);
    }

    @Override
    public java.nio.ByteBuffer internalNioBuffer(int index, int length) {
        return this.field_150794_a.internalNioBuffer(index, length);
    }

    @Override
    public boolean isContiguous() {
        return this.field_150794_a.isContiguous();
    }

    @Override
    public boolean isDirect() {
        return this.field_150794_a.isDirect();
    }

    @Override
    public boolean isReadOnly() {
        return this.field_150794_a.isReadOnly();
    }

    @Override
    public boolean isReadable() {
        return this.field_150794_a.isReadable();
    }

    @Override
    public boolean isReadable(int size) {
        return this.field_150794_a.isReadable(size);
    }

    @Override
    public boolean isWritable() {
        return this.field_150794_a.isWritable();
    }

    @Override
    public boolean isWritable(int size) {
        return this.field_150794_a.isWritable(size);
    }

    @Override
    public io.netty.buffer.ByteBuf markReaderIndex() {
        return self(this.field_150794_a.markReaderIndex());
    }

    @Override
    public io.netty.buffer.ByteBuf markWriterIndex() {
        return self(this.field_150794_a.markWriterIndex());
    }

    @Override
    public int maxCapacity() {
        return this.field_150794_a.maxCapacity();
    }

    @Override
    public int maxFastWritableBytes() {
        return this.field_150794_a.maxFastWritableBytes();
    }

    @Override
    public int maxWritableBytes() {
        return this.field_150794_a.maxWritableBytes();
    }

    @Override
    public long memoryAddress() {
        return this.field_150794_a.memoryAddress();
    }

    @Override
    public java.nio.ByteBuffer nioBuffer() {
        return this.field_150794_a.nioBuffer();
    }

    @Override
    public java.nio.ByteBuffer nioBuffer(int index, int length) {
        return this.field_150794_a.nioBuffer(index, length);
    }

    @Override
    public int nioBufferCount() {
        return this.field_150794_a.nioBufferCount();
    }

    @Override
    public java.nio.ByteBuffer[] nioBuffers() {
        return this.field_150794_a.nioBuffers();
    }

    @Override
    public java.nio.ByteBuffer[] nioBuffers(int index, int length) {
        return this.field_150794_a.nioBuffers(index, length);
    }

    @Override
    public java.nio.ByteOrder order() {
        return this.field_150794_a.order();
    }

    @Override
    public io.netty.buffer.ByteBuf order(java.nio.ByteOrder endianness) {
        return self(this.field_150794_a.order(endianness));
    }

    @Override
    public boolean readBoolean() {
        return this.field_150794_a.readBoolean();
    }

    @Override
    public byte readByte() {
        return this.field_150794_a.readByte();
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(byte[] dst, int dstIndex, int length) {
        return self(this.field_150794_a.readBytes(dst, dstIndex, length));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(byte[] dst) {
        return self(this.field_150794_a.readBytes(dst));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf dst, int dstIndex, int length) {
        return self(this.field_150794_a.readBytes(dst, dstIndex, length));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf dst, int length) {
        return self(this.field_150794_a.readBytes(dst, length));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf dst) {
        return self(this.field_150794_a.readBytes(dst));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream out, int length) throws java.io.IOException {
        return self(this.field_150794_a.readBytes(out, length));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer dst) {
        return self(this.field_150794_a.readBytes(dst));
    }

    @Override
    public int readBytes(java.nio.channels.FileChannel out, long position, int length) throws java.io.IOException {
        return this.field_150794_a.readBytes(out, position, length);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(int length) {
        return self(this.field_150794_a.readBytes(length));
    }

    @Override
    public int readBytes(java.nio.channels.GatheringByteChannel out, int length) throws java.io.IOException {
        return this.field_150794_a.readBytes(out, length);
    }

    @Override
    public char readChar() {
        return this.field_150794_a.readChar();
    }

    @Override
    public java.lang.CharSequence readCharSequence(int length, java.nio.charset.Charset charset) {
        return this.field_150794_a.readCharSequence(length, charset);
    }

    @Override
    public double readDouble() {
        return this.field_150794_a.readDouble();
    }

    @Override
    public double readDoubleLE() {
        return this.field_150794_a.readDoubleLE();
    }

    @Override
    public float readFloat() {
        return this.field_150794_a.readFloat();
    }

    @Override
    public float readFloatLE() {
        return this.field_150794_a.readFloatLE();
    }

    @Override
    public int readInt() {
        return this.field_150794_a.readInt();
    }

    @Override
    public int readIntLE() {
        return this.field_150794_a.readIntLE();
    }

    @Override
    public long readLong() {
        return this.field_150794_a.readLong();
    }

    @Override
    public long readLongLE() {
        return this.field_150794_a.readLongLE();
    }

    @Override
    public int readMedium() {
        return this.field_150794_a.readMedium();
    }

    @Override
    public int readMediumLE() {
        return this.field_150794_a.readMediumLE();
    }

    @Override
    public io.netty.buffer.ByteBuf readRetainedSlice(int length) {
        return self(this.field_150794_a.readRetainedSlice(length));
    }

    @Override
    public short readShort() {
        return this.field_150794_a.readShort();
    }

    @Override
    public short readShortLE() {
        return this.field_150794_a.readShortLE();
    }

    @Override
    public io.netty.buffer.ByteBuf readSlice(int length) {
        return self(this.field_150794_a.readSlice(length));
    }

    @Override
    public short readUnsignedByte() {
        return this.field_150794_a.readUnsignedByte();
    }

    @Override
    public long readUnsignedInt() {
        return this.field_150794_a.readUnsignedInt();
    }

    @Override
    public long readUnsignedIntLE() {
        return this.field_150794_a.readUnsignedIntLE();
    }

    @Override
    public int readUnsignedMedium() {
        return this.field_150794_a.readUnsignedMedium();
    }

    @Override
    public int readUnsignedMediumLE() {
        return this.field_150794_a.readUnsignedMediumLE();
    }

    @Override
    public int readUnsignedShort() {
        return this.field_150794_a.readUnsignedShort();
    }

    @Override
    public int readUnsignedShortLE() {
        return this.field_150794_a.readUnsignedShortLE();
    }

    @Override
    public int readableBytes() {
        return this.field_150794_a.readableBytes();
    }

    @Override
    public int readerIndex() {
        return this.field_150794_a.readerIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf readerIndex(int readerIndex) {
        return self(this.field_150794_a.readerIndex(readerIndex));
    }

    @Override
    public io.netty.buffer.ByteBuf resetReaderIndex() {
        return self(this.field_150794_a.resetReaderIndex());
    }

    @Override
    public io.netty.buffer.ByteBuf resetWriterIndex() {
        return self(this.field_150794_a.resetWriterIndex());
    }

    @Override
    public io.netty.buffer.ByteBuf retain() {
        return self(this.field_150794_a.retain());
    }

    @Override
    public io.netty.buffer.ByteBuf retain(int increment) {
        return self(this.field_150794_a.retain(increment));
    }

    @Override
    public io.netty.buffer.ByteBuf retainedDuplicate() {
        return self(this.field_150794_a.retainedDuplicate());
    }

    @Override
    public io.netty.buffer.ByteBuf retainedSlice() {
        return self(this.field_150794_a.retainedSlice());
    }

    @Override
    public io.netty.buffer.ByteBuf retainedSlice(int index, int length) {
        return self(this.field_150794_a.retainedSlice(index, length));
    }

    @Override
    public io.netty.buffer.ByteBuf setBoolean(int index, boolean value) {
        return self(this.field_150794_a.setBoolean(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setByte(int index, int value) {
        return self(this.field_150794_a.setByte(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int index, byte[] src, int srcIndex, int length) {
        return self(this.field_150794_a.setBytes(index, src, srcIndex, length));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int index, byte[] src) {
        return self(this.field_150794_a.setBytes(index, src));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int index, io.netty.buffer.ByteBuf src, int srcIndex, int length) {
        return self(this.field_150794_a.setBytes(index, src, srcIndex, length));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int index, io.netty.buffer.ByteBuf src, int length) {
        return self(this.field_150794_a.setBytes(index, src, length));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int index, io.netty.buffer.ByteBuf src) {
        return self(this.field_150794_a.setBytes(index, src));
    }

    @Override
    public int setBytes(int index, java.io.InputStream in, int length) throws java.io.IOException {
        return this.field_150794_a.setBytes(index, in, length);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int index, java.nio.ByteBuffer src) {
        return self(this.field_150794_a.setBytes(index, src));
    }

    @Override
    public int setBytes(int index, java.nio.channels.FileChannel in, long position, int length) throws java.io.IOException {
        return this.field_150794_a.setBytes(index, in, position, length);
    }

    @Override
    public int setBytes(int index, java.nio.channels.ScatteringByteChannel in, int length) throws java.io.IOException {
        return this.field_150794_a.setBytes(index, in, length);
    }

    @Override
    public io.netty.buffer.ByteBuf setChar(int index, int value) {
        return self(this.field_150794_a.setChar(index, value));
    }

    @Override
    public int setCharSequence(int index, java.lang.CharSequence sequence, java.nio.charset.Charset charset) {
        return this.field_150794_a.setCharSequence(index, sequence, charset);
    }

    @Override
    public io.netty.buffer.ByteBuf setDouble(int index, double value) {
        return self(this.field_150794_a.setDouble(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setDoubleLE(int index, double value) {
        return self(this.field_150794_a.setDoubleLE(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setFloat(int index, float value) {
        return self(this.field_150794_a.setFloat(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setFloatLE(int index, float value) {
        return self(this.field_150794_a.setFloatLE(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setIndex(int readerIndex, int writerIndex) {
        return self(this.field_150794_a.setIndex(readerIndex, writerIndex));
    }

    @Override
    public io.netty.buffer.ByteBuf setInt(int index, int value) {
        return self(this.field_150794_a.setInt(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setIntLE(int index, int value) {
        return self(this.field_150794_a.setIntLE(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setLong(int index, long value) {
        return self(this.field_150794_a.setLong(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setLongLE(int index, long value) {
        return self(this.field_150794_a.setLongLE(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setMedium(int index, int value) {
        return self(this.field_150794_a.setMedium(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setMediumLE(int index, int value) {
        return self(this.field_150794_a.setMediumLE(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setShort(int index, int value) {
        return self(this.field_150794_a.setShort(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setShortLE(int index, int value) {
        return self(this.field_150794_a.setShortLE(index, value));
    }

    @Override
    public io.netty.buffer.ByteBuf setZero(int index, int length) {
        return self(this.field_150794_a.setZero(index, length));
    }

    @Override
    public io.netty.buffer.ByteBuf skipBytes(int length) {
        return self(this.field_150794_a.skipBytes(length));
    }

    @Override
    public io.netty.buffer.ByteBuf slice() {
        return self(this.field_150794_a.slice());
    }

    @Override
    public io.netty.buffer.ByteBuf slice(int index, int length) {
        return self(this.field_150794_a.slice(index, length));
    }

    @Override
    public java.lang.String toString() {
        return this.field_150794_a.toString();
    }

    @Override
    public java.lang.String toString(java.nio.charset.Charset charset) {
        return this.field_150794_a.toString(charset);
    }

    @Override
    public java.lang.String toString(int index, int length, java.nio.charset.Charset charset) {
        return this.field_150794_a.toString(index, length, charset);
    }

    @Override
    public io.netty.buffer.ByteBuf touch() {
        return self(this.field_150794_a.touch());
    }

    @Override
    public io.netty.buffer.ByteBuf touch(java.lang.Object hint) {
        return self(this.field_150794_a.touch(hint));
    }

    @Override
    public io.netty.buffer.ByteBuf unwrap() {
        return self(this.field_150794_a.unwrap());
    }

    @Override
    public int writableBytes() {
        return this.field_150794_a.writableBytes();
    }

    @Override
    public io.netty.buffer.ByteBuf writeBoolean(boolean value) {
        return self(this.field_150794_a.writeBoolean(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeByte(int value) {
        return self(this.field_150794_a.writeByte(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(byte[] src, int srcIndex, int length) {
        return self(this.field_150794_a.writeBytes(src, srcIndex, length));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(byte[] src) {
        return self(this.field_150794_a.writeBytes(src));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf src, int srcIndex, int length) {
        return self(this.field_150794_a.writeBytes(src, srcIndex, length));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf src, int length) {
        return self(this.field_150794_a.writeBytes(src, length));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf src) {
        return self(this.field_150794_a.writeBytes(src));
    }

    @Override
    public int writeBytes(java.io.InputStream in, int length) throws java.io.IOException {
        return this.field_150794_a.writeBytes(in, length);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer src) {
        return self(this.field_150794_a.writeBytes(src));
    }

    @Override
    public int writeBytes(java.nio.channels.FileChannel in, long position, int length) throws java.io.IOException {
        return this.field_150794_a.writeBytes(in, position, length);
    }

    @Override
    public int writeBytes(java.nio.channels.ScatteringByteChannel in, int length) throws java.io.IOException {
        return this.field_150794_a.writeBytes(in, length);
    }

    @Override
    public io.netty.buffer.ByteBuf writeChar(int value) {
        return self(this.field_150794_a.writeChar(value));
    }

    @Override
    public int writeCharSequence(java.lang.CharSequence sequence, java.nio.charset.Charset charset) {
        return this.field_150794_a.writeCharSequence(sequence, charset);
    }

    @Override
    public io.netty.buffer.ByteBuf writeDouble(double value) {
        return self(this.field_150794_a.writeDouble(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeDoubleLE(double value) {
        return self(this.field_150794_a.writeDoubleLE(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeFloat(float value) {
        return self(this.field_150794_a.writeFloat(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeFloatLE(float value) {
        return self(this.field_150794_a.writeFloatLE(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeInt(int value) {
        return self(this.field_150794_a.writeInt(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeIntLE(int value) {
        return self(this.field_150794_a.writeIntLE(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeLong(long value) {
        return self(this.field_150794_a.writeLong(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeLongLE(long value) {
        return self(this.field_150794_a.writeLongLE(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeMedium(int value) {
        return self(this.field_150794_a.writeMedium(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeMediumLE(int value) {
        return self(this.field_150794_a.writeMediumLE(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeShort(int value) {
        return self(this.field_150794_a.writeShort(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeShortLE(int value) {
        return self(this.field_150794_a.writeShortLE(value));
    }

    @Override
    public io.netty.buffer.ByteBuf writeZero(int length) {
        return self(this.field_150794_a.writeZero(length));
    }

    @Override
    public int writerIndex() {
        return this.field_150794_a.writerIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf writerIndex(int writerIndex) {
        return self(this.field_150794_a.writerIndex(writerIndex));
    }
    @Override
    public int refCnt() {
        return this.field_150794_a.refCnt();
    }

    @Override
    public boolean release() {
        return this.field_150794_a.release();
    }

    @Override
    public boolean release(int decrement) {
        return this.field_150794_a.release(decrement);
    }
}
