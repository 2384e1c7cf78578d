// Stand-in for Minecraft 1.16.5: net.minecraft.util.Mirror.
package net.minecraft.util;

public class Mirror {
}
