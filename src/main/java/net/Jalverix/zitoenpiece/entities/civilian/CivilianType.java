/*
 * Enumerates the four concrete civilian looks, each pairing a mod race id with one texture path.
 * CivilianEntity syncs and saves the ordinal of these constants, so their order decides how stored
 * values are read back.
 */
package net.Jalverix.zitoenpiece.entities.civilian;

import java.util.Random;

import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.init.ModValues;

public enum CivilianType {
    HUMAN_1(ModValues.HUMAN, "human_1"),
    HUMAN_2(ModValues.HUMAN, "human_2"),
    FISHMAN_1(ModValues.FISHMAN, "fishman_1"),
    FISHMAN_2(ModValues.FISHMAN, "fishman_2");

    private final ResourceLocation raceId;
    private final ResourceLocation texture;

    CivilianType(ResourceLocation raceId, String textureName) {
        this.raceId = raceId;
        // Each texture name maps straight into textures/entity under the zitoenpiece namespace;
        // for example, fishman_2 becomes textures/entity/fishman_2.png.
        this.texture = new ResourceLocation("zitoenpiece", "textures/entity/" + textureName + ".png");
    }

    public static CivilianType byIndex(int index) {
        CivilianType[] values = values();
        // Out-of-range indices wrap: 4 gives HUMAN_1 and -1 gives FISHMAN_2.
        return values[Math.floorMod(index, values.length)];
    }

    public static CivilianType randomHuman(Random random) {
        // Both variants have an even chance, and randomFishman works the same way.
        return random.nextBoolean() ? HUMAN_1 : HUMAN_2;
    }

    public static CivilianType randomFishman(Random random) {
        return random.nextBoolean() ? FISHMAN_1 : FISHMAN_2;
    }

    public ResourceLocation getRaceId() {
        return this.raceId;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    public boolean isFishman() {
        // Checks the two fishman constants by identity rather than reading raceId.
        return this == FISHMAN_1 || this == FISHMAN_2;
    }
}
