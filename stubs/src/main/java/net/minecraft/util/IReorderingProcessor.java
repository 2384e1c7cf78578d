// Stand-in for Minecraft 1.16.5: net.minecraft.util.IReorderingProcessor.
package net.minecraft.util;

public class IReorderingProcessor {
}
