// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.EndNBT.
package net.minecraft.nbt;

import java.io.DataOutput;

public class EndNBT implements INBT {
    public static final EndNBT field_229685_a_ = new EndNBT();

    private EndNBT() {
    }

    @Override
    public void func_74734_a(DataOutput output) {
    }

    @Override
    public byte func_74732_a() {
        return 0;
    }

    @Override
    public EndNBT func_74737_b() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}
