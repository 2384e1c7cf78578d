// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.INBT.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface INBT {
    /** Writes the payload of this tag (without id or name). */
    void func_74734_a(DataOutput output) throws IOException;

    /** The tag type id (see CompoundNBT's type constants). */
    byte func_74732_a();

    /** A deep copy. */
    INBT func_74737_b();

    /** The plain string form of this tag. */
    default String func_150285_a_() {
        return toString();
    }
}
