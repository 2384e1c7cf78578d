// Stand-in for Minecraft 1.16.5: net.minecraft.world.DifficultyInstance.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) { this.difficulty = difficulty; }

    /**
     * Compares the difficulty's ordinal, unlike the game, which compares the regional difficulty
     * worked out from time and moon.
     */
    public boolean func_193845_a(float level) { return this.difficulty.ordinal() > level; }
}
