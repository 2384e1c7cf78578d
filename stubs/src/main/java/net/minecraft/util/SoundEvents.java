// Stand-in for Minecraft 1.16.5: net.minecraft.util.SoundEvents.
package net.minecraft.util;

public class SoundEvents {
}
