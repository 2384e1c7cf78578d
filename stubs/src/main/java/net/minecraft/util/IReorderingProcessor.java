// Stand-in for Minecraft 1.16.5: net.minecraft.util.IReorderingProcessor.
package net.minecraft.util;

/** A line of text prepared for drawing; here it just holds the text. */
@FunctionalInterface
public interface IReorderingProcessor {
    String text();
}
