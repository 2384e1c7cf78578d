// Stand-in for Minecraft 1.16.5: net.minecraft.util.HandSide.
package net.minecraft.util;

public enum HandSide {
    LEFT,
    RIGHT;

    /** The other side. */
    public HandSide func_188468_a() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
