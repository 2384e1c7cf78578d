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
        return new StringTextComponent(this.func_150789_c(262144));
    }

    public PacketBuffer func_179256_a(ITextComponent component) {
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
            this.func_150786_a(stack.func_77955_b(new CompoundNBT()));
        }
        return this;
    }

    public ItemStack func_150791_c() {
        if (!this.readBoolean()) {
            return ItemStack.field_190927_a;
        }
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
    public int bytesBefore(byte arg0) {
        return this.field_150794_a.bytesBefore(arg0);
    }

    @Override
    public int bytesBefore(int arg0, byte arg1) {
        return this.field_150794_a.bytesBefore(arg0, arg1);
    }

    @Override
    public int bytesBefore(int arg0, int arg1, byte arg2) {
        return this.field_150794_a.bytesBefore(arg0, arg1, arg2);
    }

    @Override
    public int capacity() {
        return this.field_150794_a.capacity();
    }

    @Override
    public io.netty.buffer.ByteBuf capacity(int arg0) {
        return self(this.field_150794_a.capacity(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf clear() {
        return self(this.field_150794_a.clear());
    }

    @Override
    public int compareTo(io.netty.buffer.ByteBuf arg0) {
        return this.field_150794_a.compareTo(arg0);
    }

    @Override
    public io.netty.buffer.ByteBuf copy() {
        return self(this.field_150794_a.copy());
    }

    @Override
    public io.netty.buffer.ByteBuf copy(int arg0, int arg1) {
        return self(this.field_150794_a.copy(arg0, arg1));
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
    public int ensureWritable(int arg0, boolean arg1) {
        return this.field_150794_a.ensureWritable(arg0, arg1);
    }

    @Override
    public io.netty.buffer.ByteBuf ensureWritable(int arg0) {
        return self(this.field_150794_a.ensureWritable(arg0));
    }

    @Override
    public boolean equals(java.lang.Object arg0) {
        return this.field_150794_a.equals(arg0);
    }

    @Override
    public int forEachByte(int arg0, int arg1, io.netty.util.ByteProcessor arg2) {
        return this.field_150794_a.forEachByte(arg0, arg1, arg2);
    }

    @Override
    public int forEachByte(io.netty.util.ByteProcessor arg0) {
        return this.field_150794_a.forEachByte(arg0);
    }

    @Override
    public int forEachByteDesc(int arg0, int arg1, io.netty.util.ByteProcessor arg2) {
        return this.field_150794_a.forEachByteDesc(arg0, arg1, arg2);
    }

    @Override
    public int forEachByteDesc(io.netty.util.ByteProcessor arg0) {
        return this.field_150794_a.forEachByteDesc(arg0);
    }

    @Override
    public boolean getBoolean(int arg0) {
        return this.field_150794_a.getBoolean(arg0);
    }

    @Override
    public byte getByte(int arg0) {
        return this.field_150794_a.getByte(arg0);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int arg0, byte[] arg1, int arg2, int arg3) {
        return self(this.field_150794_a.getBytes(arg0, arg1, arg2, arg3));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int arg0, byte[] arg1) {
        return self(this.field_150794_a.getBytes(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int arg0, io.netty.buffer.ByteBuf arg1, int arg2, int arg3) {
        return self(this.field_150794_a.getBytes(arg0, arg1, arg2, arg3));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int arg0, io.netty.buffer.ByteBuf arg1, int arg2) {
        return self(this.field_150794_a.getBytes(arg0, arg1, arg2));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int arg0, io.netty.buffer.ByteBuf arg1) {
        return self(this.field_150794_a.getBytes(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int arg0, java.io.OutputStream arg1, int arg2) throws java.io.IOException {
        return self(this.field_150794_a.getBytes(arg0, arg1, arg2));
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int arg0, java.nio.ByteBuffer arg1) {
        return self(this.field_150794_a.getBytes(arg0, arg1));
    }

    @Override
    public int getBytes(int arg0, java.nio.channels.FileChannel arg1, long arg2, int arg3) throws java.io.IOException {
        return this.field_150794_a.getBytes(arg0, arg1, arg2, arg3);
    }

    @Override
    public int getBytes(int arg0, java.nio.channels.GatheringByteChannel arg1, int arg2) throws java.io.IOException {
        return this.field_150794_a.getBytes(arg0, arg1, arg2);
    }

    @Override
    public char getChar(int arg0) {
        return this.field_150794_a.getChar(arg0);
    }

    @Override
    public java.lang.CharSequence getCharSequence(int arg0, int arg1, java.nio.charset.Charset arg2) {
        return this.field_150794_a.getCharSequence(arg0, arg1, arg2);
    }

    @Override
    public double getDouble(int arg0) {
        return this.field_150794_a.getDouble(arg0);
    }

    @Override
    public double getDoubleLE(int arg0) {
        return this.field_150794_a.getDoubleLE(arg0);
    }

    @Override
    public float getFloat(int arg0) {
        return this.field_150794_a.getFloat(arg0);
    }

    @Override
    public float getFloatLE(int arg0) {
        return this.field_150794_a.getFloatLE(arg0);
    }

    @Override
    public int getInt(int arg0) {
        return this.field_150794_a.getInt(arg0);
    }

    @Override
    public int getIntLE(int arg0) {
        return this.field_150794_a.getIntLE(arg0);
    }

    @Override
    public long getLong(int arg0) {
        return this.field_150794_a.getLong(arg0);
    }

    @Override
    public long getLongLE(int arg0) {
        return this.field_150794_a.getLongLE(arg0);
    }

    @Override
    public int getMedium(int arg0) {
        return this.field_150794_a.getMedium(arg0);
    }

    @Override
    public int getMediumLE(int arg0) {
        return this.field_150794_a.getMediumLE(arg0);
    }

    @Override
    public short getShort(int arg0) {
        return this.field_150794_a.getShort(arg0);
    }

    @Override
    public short getShortLE(int arg0) {
        return this.field_150794_a.getShortLE(arg0);
    }

    @Override
    public short getUnsignedByte(int arg0) {
        return this.field_150794_a.getUnsignedByte(arg0);
    }

    @Override
    public long getUnsignedInt(int arg0) {
        return this.field_150794_a.getUnsignedInt(arg0);
    }

    @Override
    public long getUnsignedIntLE(int arg0) {
        return this.field_150794_a.getUnsignedIntLE(arg0);
    }

    @Override
    public int getUnsignedMedium(int arg0) {
        return this.field_150794_a.getUnsignedMedium(arg0);
    }

    @Override
    public int getUnsignedMediumLE(int arg0) {
        return this.field_150794_a.getUnsignedMediumLE(arg0);
    }

    @Override
    public int getUnsignedShort(int arg0) {
        return this.field_150794_a.getUnsignedShort(arg0);
    }

    @Override
    public int getUnsignedShortLE(int arg0) {
        return this.field_150794_a.getUnsignedShortLE(arg0);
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
    public int indexOf(int arg0, int arg1, byte arg2) {
        return this.field_150794_a.indexOf(arg0, arg1, arg2);
    }

    @Override
    public java.nio.ByteBuffer internalNioBuffer(int arg0, int arg1) {
        return this.field_150794_a.internalNioBuffer(arg0, arg1);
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
    public boolean isReadable(int arg0) {
        return this.field_150794_a.isReadable(arg0);
    }

    @Override
    public boolean isWritable() {
        return this.field_150794_a.isWritable();
    }

    @Override
    public boolean isWritable(int arg0) {
        return this.field_150794_a.isWritable(arg0);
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
    public java.nio.ByteBuffer nioBuffer(int arg0, int arg1) {
        return this.field_150794_a.nioBuffer(arg0, arg1);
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
    public java.nio.ByteBuffer[] nioBuffers(int arg0, int arg1) {
        return this.field_150794_a.nioBuffers(arg0, arg1);
    }

    @Override
    public java.nio.ByteOrder order() {
        return this.field_150794_a.order();
    }

    @Override
    public io.netty.buffer.ByteBuf order(java.nio.ByteOrder arg0) {
        return self(this.field_150794_a.order(arg0));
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
    public io.netty.buffer.ByteBuf readBytes(byte[] arg0, int arg1, int arg2) {
        return self(this.field_150794_a.readBytes(arg0, arg1, arg2));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(byte[] arg0) {
        return self(this.field_150794_a.readBytes(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf arg0, int arg1, int arg2) {
        return self(this.field_150794_a.readBytes(arg0, arg1, arg2));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf arg0, int arg1) {
        return self(this.field_150794_a.readBytes(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf arg0) {
        return self(this.field_150794_a.readBytes(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream arg0, int arg1) throws java.io.IOException {
        return self(this.field_150794_a.readBytes(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer arg0) {
        return self(this.field_150794_a.readBytes(arg0));
    }

    @Override
    public int readBytes(java.nio.channels.FileChannel arg0, long arg1, int arg2) throws java.io.IOException {
        return this.field_150794_a.readBytes(arg0, arg1, arg2);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(int arg0) {
        return self(this.field_150794_a.readBytes(arg0));
    }

    @Override
    public int readBytes(java.nio.channels.GatheringByteChannel arg0, int arg1) throws java.io.IOException {
        return this.field_150794_a.readBytes(arg0, arg1);
    }

    @Override
    public char readChar() {
        return this.field_150794_a.readChar();
    }

    @Override
    public java.lang.CharSequence readCharSequence(int arg0, java.nio.charset.Charset arg1) {
        return this.field_150794_a.readCharSequence(arg0, arg1);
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
    public io.netty.buffer.ByteBuf readRetainedSlice(int arg0) {
        return self(this.field_150794_a.readRetainedSlice(arg0));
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
    public io.netty.buffer.ByteBuf readSlice(int arg0) {
        return self(this.field_150794_a.readSlice(arg0));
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
    public io.netty.buffer.ByteBuf readerIndex(int arg0) {
        return self(this.field_150794_a.readerIndex(arg0));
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
    public io.netty.buffer.ByteBuf retain(int arg0) {
        return self(this.field_150794_a.retain(arg0));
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
    public io.netty.buffer.ByteBuf retainedSlice(int arg0, int arg1) {
        return self(this.field_150794_a.retainedSlice(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setBoolean(int arg0, boolean arg1) {
        return self(this.field_150794_a.setBoolean(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setByte(int arg0, int arg1) {
        return self(this.field_150794_a.setByte(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int arg0, byte[] arg1, int arg2, int arg3) {
        return self(this.field_150794_a.setBytes(arg0, arg1, arg2, arg3));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int arg0, byte[] arg1) {
        return self(this.field_150794_a.setBytes(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int arg0, io.netty.buffer.ByteBuf arg1, int arg2, int arg3) {
        return self(this.field_150794_a.setBytes(arg0, arg1, arg2, arg3));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int arg0, io.netty.buffer.ByteBuf arg1, int arg2) {
        return self(this.field_150794_a.setBytes(arg0, arg1, arg2));
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int arg0, io.netty.buffer.ByteBuf arg1) {
        return self(this.field_150794_a.setBytes(arg0, arg1));
    }

    @Override
    public int setBytes(int arg0, java.io.InputStream arg1, int arg2) throws java.io.IOException {
        return this.field_150794_a.setBytes(arg0, arg1, arg2);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int arg0, java.nio.ByteBuffer arg1) {
        return self(this.field_150794_a.setBytes(arg0, arg1));
    }

    @Override
    public int setBytes(int arg0, java.nio.channels.FileChannel arg1, long arg2, int arg3) throws java.io.IOException {
        return this.field_150794_a.setBytes(arg0, arg1, arg2, arg3);
    }

    @Override
    public int setBytes(int arg0, java.nio.channels.ScatteringByteChannel arg1, int arg2) throws java.io.IOException {
        return this.field_150794_a.setBytes(arg0, arg1, arg2);
    }

    @Override
    public io.netty.buffer.ByteBuf setChar(int arg0, int arg1) {
        return self(this.field_150794_a.setChar(arg0, arg1));
    }

    @Override
    public int setCharSequence(int arg0, java.lang.CharSequence arg1, java.nio.charset.Charset arg2) {
        return this.field_150794_a.setCharSequence(arg0, arg1, arg2);
    }

    @Override
    public io.netty.buffer.ByteBuf setDouble(int arg0, double arg1) {
        return self(this.field_150794_a.setDouble(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setDoubleLE(int arg0, double arg1) {
        return self(this.field_150794_a.setDoubleLE(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setFloat(int arg0, float arg1) {
        return self(this.field_150794_a.setFloat(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setFloatLE(int arg0, float arg1) {
        return self(this.field_150794_a.setFloatLE(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setIndex(int arg0, int arg1) {
        return self(this.field_150794_a.setIndex(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setInt(int arg0, int arg1) {
        return self(this.field_150794_a.setInt(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setIntLE(int arg0, int arg1) {
        return self(this.field_150794_a.setIntLE(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setLong(int arg0, long arg1) {
        return self(this.field_150794_a.setLong(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setLongLE(int arg0, long arg1) {
        return self(this.field_150794_a.setLongLE(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setMedium(int arg0, int arg1) {
        return self(this.field_150794_a.setMedium(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setMediumLE(int arg0, int arg1) {
        return self(this.field_150794_a.setMediumLE(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setShort(int arg0, int arg1) {
        return self(this.field_150794_a.setShort(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setShortLE(int arg0, int arg1) {
        return self(this.field_150794_a.setShortLE(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf setZero(int arg0, int arg1) {
        return self(this.field_150794_a.setZero(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf skipBytes(int arg0) {
        return self(this.field_150794_a.skipBytes(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf slice() {
        return self(this.field_150794_a.slice());
    }

    @Override
    public io.netty.buffer.ByteBuf slice(int arg0, int arg1) {
        return self(this.field_150794_a.slice(arg0, arg1));
    }

    @Override
    public java.lang.String toString() {
        return this.field_150794_a.toString();
    }

    @Override
    public java.lang.String toString(java.nio.charset.Charset arg0) {
        return this.field_150794_a.toString(arg0);
    }

    @Override
    public java.lang.String toString(int arg0, int arg1, java.nio.charset.Charset arg2) {
        return this.field_150794_a.toString(arg0, arg1, arg2);
    }

    @Override
    public io.netty.buffer.ByteBuf touch() {
        return self(this.field_150794_a.touch());
    }

    @Override
    public io.netty.buffer.ByteBuf touch(java.lang.Object arg0) {
        return self(this.field_150794_a.touch(arg0));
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
    public io.netty.buffer.ByteBuf writeBoolean(boolean arg0) {
        return self(this.field_150794_a.writeBoolean(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeByte(int arg0) {
        return self(this.field_150794_a.writeByte(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(byte[] arg0, int arg1, int arg2) {
        return self(this.field_150794_a.writeBytes(arg0, arg1, arg2));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(byte[] arg0) {
        return self(this.field_150794_a.writeBytes(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf arg0, int arg1, int arg2) {
        return self(this.field_150794_a.writeBytes(arg0, arg1, arg2));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf arg0, int arg1) {
        return self(this.field_150794_a.writeBytes(arg0, arg1));
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf arg0) {
        return self(this.field_150794_a.writeBytes(arg0));
    }

    @Override
    public int writeBytes(java.io.InputStream arg0, int arg1) throws java.io.IOException {
        return this.field_150794_a.writeBytes(arg0, arg1);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer arg0) {
        return self(this.field_150794_a.writeBytes(arg0));
    }

    @Override
    public int writeBytes(java.nio.channels.FileChannel arg0, long arg1, int arg2) throws java.io.IOException {
        return this.field_150794_a.writeBytes(arg0, arg1, arg2);
    }

    @Override
    public int writeBytes(java.nio.channels.ScatteringByteChannel arg0, int arg1) throws java.io.IOException {
        return this.field_150794_a.writeBytes(arg0, arg1);
    }

    @Override
    public io.netty.buffer.ByteBuf writeChar(int arg0) {
        return self(this.field_150794_a.writeChar(arg0));
    }

    @Override
    public int writeCharSequence(java.lang.CharSequence arg0, java.nio.charset.Charset arg1) {
        return this.field_150794_a.writeCharSequence(arg0, arg1);
    }

    @Override
    public io.netty.buffer.ByteBuf writeDouble(double arg0) {
        return self(this.field_150794_a.writeDouble(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeDoubleLE(double arg0) {
        return self(this.field_150794_a.writeDoubleLE(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeFloat(float arg0) {
        return self(this.field_150794_a.writeFloat(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeFloatLE(float arg0) {
        return self(this.field_150794_a.writeFloatLE(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeInt(int arg0) {
        return self(this.field_150794_a.writeInt(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeIntLE(int arg0) {
        return self(this.field_150794_a.writeIntLE(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeLong(long arg0) {
        return self(this.field_150794_a.writeLong(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeLongLE(long arg0) {
        return self(this.field_150794_a.writeLongLE(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeMedium(int arg0) {
        return self(this.field_150794_a.writeMedium(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeMediumLE(int arg0) {
        return self(this.field_150794_a.writeMediumLE(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeShort(int arg0) {
        return self(this.field_150794_a.writeShort(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeShortLE(int arg0) {
        return self(this.field_150794_a.writeShortLE(arg0));
    }

    @Override
    public io.netty.buffer.ByteBuf writeZero(int arg0) {
        return self(this.field_150794_a.writeZero(arg0));
    }

    @Override
    public int writerIndex() {
        return this.field_150794_a.writerIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf writerIndex(int arg0) {
        return self(this.field_150794_a.writerIndex(arg0));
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
    public boolean release(int arg0) {
        return this.field_150794_a.release(arg0);
    }
}
