// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.util.InputMappings.
package net.minecraft.client.util;

public class InputMappings {
}
