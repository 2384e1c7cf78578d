/*
 * Lists the civilian races, each with its mod race id and a fixed set of numbered texture variants
 * built once when the enum loads. Both index lookups wrap with floorMod, so any integer maps to a
 * valid race or texture.
 */
package net.Jalverix.zitoenpiece.entities.civilian;

import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.init.ModValues;

public enum CivilianRace {
    HUMAN(ModValues.HUMAN, "human", 2),
    FISHMAN(ModValues.FISHMAN, "fishman", 2);

    private final ResourceLocation raceId;
    private final String texturePrefix;
    private final int variantCount;
    private final ResourceLocation[] textures;

    CivilianRace(ResourceLocation raceId, String texturePrefix, int variantCount) {
        this.raceId = raceId;
        this.texturePrefix = texturePrefix;
        this.variantCount = variantCount;
        this.textures = new ResourceLocation[variantCount];
        // Variant numbers in the path start at 1, so FISHMAN gets fishman_1.png and fishman_2.png.
        for (int i = 0; i < variantCount; i++) {
            this.textures[i] = new ResourceLocation("zitoenpiece", "textures/entity/" + texturePrefix + "_" + (i + 1) + ".png");
        }
    }

    public static CivilianRace byIndex(int index) {
        CivilianRace[] values = values();
        // Negative indices wrap as well; -1 gives FISHMAN.
        return values[Math.floorMod(index, values.length)];
    }

    public ResourceLocation getRaceId() {
        return this.raceId;
    }

    public int getVariantCount() {
        return this.variantCount;
    }

    public ResourceLocation getTexture(int variant) {
        // With two variants, variant 2 wraps to index 0 and returns the _1 texture.
        return this.textures[Math.floorMod(variant, this.variantCount)];
    }
}
