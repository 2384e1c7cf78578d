// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.resources.DefaultPlayerSkin.
package net.minecraft.client.resources;

public class DefaultPlayerSkin {
}
