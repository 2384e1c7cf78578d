// Stand-in for Minecraft 1.16.5: net.minecraft.util.Util.
package net.minecraft.util;

public class Util {
}
