// Stand-in for Minecraft 1.16.5: net.minecraft.util.Rotation.
package net.minecraft.util;

public class Rotation {
}
