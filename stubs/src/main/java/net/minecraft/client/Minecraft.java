// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.Minecraft.
package net.minecraft.client;

public class Minecraft {
}
