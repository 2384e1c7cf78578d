// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.CompressedStreamTools.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompressedStreamTools {
    /** Writes a named root compound (id, empty name, payload). */
    public static void func_74800_a(CompoundNBT compound, DataOutput output) throws IOException {
        output.writeByte(compound.func_74732_a());
        output.writeUTF("");
        compound.func_74734_a(output);
    }

    /** Reads a root compound written by func_74800_a. */
    public static CompoundNBT func_74794_a(DataInput input) throws IOException {
        byte id = input.readByte();
        if (id != 10) {
            throw new IOException("Root tag must be a compound tag, found " + id);
        }
        input.readUTF();
        return (CompoundNBT) readPayload(id, input, 0);
    }

    static INBT readPayload(byte id, DataInput input, int depth) throws IOException {
        // The depth limit here throws IOException for every tag type, while the game checks it
        // only when loading compounds and lists and throws a RuntimeException there.
        if (depth > 512) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        }
        switch (id) {
            case 0:
                return EndNBT.field_229685_a_;
            case 1:
                return ByteNBT.func_229671_a_(input.readByte());
            case 2:
                return ShortNBT.func_229701_a_(input.readShort());
            case 3:
                return IntNBT.func_229692_a_(input.readInt());
            case 4:
                return LongNBT.func_229698_a_(input.readLong());
            case 5:
                return FloatNBT.func_229689_a_(input.readFloat());
            case 6:
                return DoubleNBT.func_229684_a_(input.readDouble());
            case 7: {
                byte[] data = new byte[input.readInt()];
                input.readFully(data);
                return new ByteArrayNBT(data);
            }
            case 8:
                return StringNBT.func_229705_a_(input.readUTF());
            case 9: {
                byte elementType = input.readByte();
                int size = input.readInt();
                List<INBT> tags = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    tags.add(readPayload(elementType, input, depth + 1));
                }
                // The game rejects a non-empty list whose element type is 0, while this stub reads
                // such a list as that many END tags.
                return new ListNBT(tags, size == 0 ? 0 : elementType);
            }
            case 10: {
                // Keeps the keys in insertion order, unlike the game's HashMap.
                Map<String, INBT> tags = new LinkedHashMap<>();
                byte elementType;
                while ((elementType = input.readByte()) != 0) {
                    String key = input.readUTF();
                    tags.put(key, readPayload(elementType, input, depth + 1));
                }
                return new CompoundNBT(tags);
            }
            case 11: {
                int[] data = new int[input.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = input.readInt();
                }
                return new IntArrayNBT(data);
            }
            case 12: {
                long[] data = new long[input.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = input.readLong();
                }
                return new LongArrayNBT(data);
            }
            default:
                throw new IOException("Unknown NBT tag type " + id);
        }
    }
}
