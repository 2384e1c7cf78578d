// Stand-in for Minecraft 1.16.5: net.minecraft.world.Difficulty.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int func_151525_a() { return this.ordinal(); }
}
