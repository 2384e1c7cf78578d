// Stand-in for Minecraft 1.16.5: net.minecraft.util.ActionResultType.
package net.minecraft.util;

public class ActionResultType {
}
