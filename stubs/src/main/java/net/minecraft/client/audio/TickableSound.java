// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.audio.TickableSound.
package net.minecraft.client.audio;

public class TickableSound {
}
