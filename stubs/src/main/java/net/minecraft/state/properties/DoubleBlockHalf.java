// Stand-in for Minecraft 1.16.5: net.minecraft.state.properties.DoubleBlockHalf.
package net.minecraft.state.properties;

import net.minecraft.util.IStringSerializable;

public enum DoubleBlockHalf implements IStringSerializable {
    UPPER,
    LOWER;

    @Override
    public String toString() {
        return func_176610_l();
    }

    @Override
    public String func_176610_l() {
        return this == UPPER ? "upper" : "lower";
    }
}
