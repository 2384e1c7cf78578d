// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.LongArrayNBT.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayNBT implements INBT {
    private long[] data;

    public LongArrayNBT(long[] data) {
        this.data = data;
    }

    public long[] func_197652_h() {
        return data;
    }

    public int size() {
        return data.length;
    }

    @Override
    public void func_74734_a(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (long value : data) {
            output.writeLong(value);
        }
    }

    @Override
    public byte func_74732_a() {
        return 12;
    }

    @Override
    public LongArrayNBT func_74737_b() {
        return new LongArrayNBT(data.clone());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LongArrayNBT && Arrays.equals(((LongArrayNBT) other).data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        // Elements print without the game's per-element L suffix, so [L;1,2] here is [L;1L,2L] in
        // the game.
        StringBuilder builder = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) {
            builder.append(i == 0 ? "" : ",").append(data[i]);
        }
        return builder.append(']').toString();
    }
}
