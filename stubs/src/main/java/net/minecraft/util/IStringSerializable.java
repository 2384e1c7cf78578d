// Stand-in for Minecraft 1.16.5: net.minecraft.util.IStringSerializable.
package net.minecraft.util;

public interface IStringSerializable {
    /** The serialized name. */
    String func_176610_l();
}
