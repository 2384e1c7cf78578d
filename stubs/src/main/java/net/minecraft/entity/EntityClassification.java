// Stand-in for Minecraft 1.16.5: net.minecraft.entity.EntityClassification.
package net.minecraft.entity;

/**
 * Unlike the game's enum, this one has no spawn caps.
 */
public enum EntityClassification {
    MONSTER(false), CREATURE(true), AMBIENT(true), WATER_CREATURE(true), WATER_AMBIENT(true), MISC(true);

    private final boolean peaceful;

    EntityClassification(boolean peaceful) {
        this.peaceful = peaceful;
    }

    public boolean func_75599_d() {
        return this.peaceful;
    }
}
