// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.settings.KeyBinding.
package net.minecraft.client.settings;

public class KeyBinding {
}
