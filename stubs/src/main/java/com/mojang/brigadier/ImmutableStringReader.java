// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.ImmutableStringReader.
package com.mojang.brigadier;

/**
 * Brigadier's interface also declares getRemainingLength, getTotalLength, getRead, canRead(int)
 * and peek(int).
 */
public interface ImmutableStringReader {
    String getString();

    int getCursor();

    String getRemaining();

    boolean canRead();

    char peek();
}
