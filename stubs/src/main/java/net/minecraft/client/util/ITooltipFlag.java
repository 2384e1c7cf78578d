// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.util.ITooltipFlag.
package net.minecraft.client.util;

public class ITooltipFlag {
}
