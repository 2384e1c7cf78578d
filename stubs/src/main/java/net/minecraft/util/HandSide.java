// Stand-in for Minecraft 1.16.5: net.minecraft.util.HandSide.
package net.minecraft.util;

public class HandSide {
}
