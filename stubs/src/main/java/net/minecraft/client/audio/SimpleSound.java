// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.audio.SimpleSound.
package net.minecraft.client.audio;

public class SimpleSound {
}
