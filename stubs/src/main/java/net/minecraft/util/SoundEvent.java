// Stand-in for Minecraft 1.16.5: net.minecraft.util.SoundEvent.
package net.minecraft.util;

public class SoundEvent {
}
