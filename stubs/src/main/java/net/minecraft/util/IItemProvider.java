// Stand-in for Minecraft 1.16.5: net.minecraft.util.IItemProvider.
package net.minecraft.util;

public class IItemProvider {
}
