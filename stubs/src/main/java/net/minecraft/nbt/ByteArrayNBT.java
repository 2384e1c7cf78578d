// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.ByteArrayNBT.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayNBT implements INBT {
    private byte[] data;

    public ByteArrayNBT(byte[] data) {
        this.data = data;
    }

    public byte[] func_150292_c() {
        return data;
    }

    public int size() {
        return data.length;
    }

    @Override
    public void func_74734_a(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (byte value : data) {
            output.writeByte(value);
        }
    }

    @Override
    public byte func_74732_a() {
        return 7;
    }

    @Override
    public ByteArrayNBT func_74737_b() {
        return new ByteArrayNBT(data.clone());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteArrayNBT && Arrays.equals(((ByteArrayNBT) other).data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        // Writes the elements without the game's B suffix: [B;1,2] here where the game gives
        // [B;1B,2B].
        StringBuilder builder = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            builder.append(i == 0 ? "" : ",").append(data[i]);
        }
        return builder.append(']').toString();
    }
}
