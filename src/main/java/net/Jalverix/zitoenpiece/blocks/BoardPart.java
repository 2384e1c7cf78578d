/*
 * Three states of a board block, serialized by lowercase name; isFormed is false only for SINGLE.
 */
package net.Jalverix.zitoenpiece.blocks;

import net.minecraft.util.IStringSerializable;

public enum BoardPart implements IStringSerializable {
    SINGLE("single"),
    ORIGIN("origin"),
    HIDDEN("hidden");
    private final String name;

    BoardPart(String name) {
        this.name = name;
    }

    public String func_176610_l() {
        return this.name;
    }

    public boolean isFormed() {
        return this != SINGLE;
    }
}
