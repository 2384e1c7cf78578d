/*
 * Lists the factions a lesser boss can belong to. Each carries the faction id written to the
 * boss's stats, its boss bar color, whether its reward counts as fame or bounty, and a prebuilt
 * array of texture locations. LesserBossEntity picks one with random on generation and recovers it
 * from its synced ordinal with byIndex.
 */
package net.Jalverix.zitoenpiece.entities.bosses.lesser;

import java.util.Random;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.BossInfo;

import xyz.pixelatedw.mineminenomi.init.ModValues;

public enum LesserBossFaction {
    PIRATE       (ModValues.PIRATE,       "pirate", 3, BossInfo.Color.PURPLE, false),
    MARINE       (ModValues.MARINE,       "marine", 3, BossInfo.Color.BLUE, true),
    BANDIT       (ModValues.BANDIT,       "bandit", 3, BossInfo.Color.YELLOW, false),
    REVOLUTIONARY(ModValues.REVOLUTIONARY,"revolutionary", 2, BossInfo.Color.RED, false),
    BOUNTY_HUNTER(ModValues.BOUNTY_HUNTER,"bounty_hunter", 3, BossInfo.Color.GREEN, true);

    private final ResourceLocation factionId;
    private final String texturePrefix;
    private final int textureCount;
    private final BossInfo.Color barColor;
    private final boolean usesFame;
    private final ResourceLocation[] textures;

    LesserBossFaction(ResourceLocation factionId, String texturePrefix, int textureCount, BossInfo.Color barColor, boolean usesFame) {
        this.factionId = factionId;
        this.texturePrefix = texturePrefix;
        this.textureCount = textureCount;
        this.barColor = barColor;
        this.usesFame = usesFame;
        // Textures are numbered from 1 under the zitoenpiece namespace, so pirate yields
        // pirate_1.png to pirate_3.png.
        this.textures = new ResourceLocation[textureCount];
        for (int i = 0; i < textureCount; i++) {
            this.textures[i] = new ResourceLocation("zitoenpiece",
                    "textures/entity/lesser_boss/" + texturePrefix + "_" + (i + 1) + ".png");
        }
    }

    /**
     * floorMod keeps any stored ordinal in range; for example, 7 maps to BANDIT.
     */
    public static LesserBossFaction byIndex(int index) {
        LesserBossFaction[] values = values();
        return values[Math.floorMod(index, values.length)];
    }

    public static LesserBossFaction random(Random random) {
        LesserBossFaction[] values = values();
        return values[random.nextInt(values.length)];
    }

    public ResourceLocation getFactionId() { return factionId; }
    public String getTexturePrefix() { return texturePrefix; }
    public int getTextureCount() { return textureCount; }
    public BossInfo.Color getBarColor() { return barColor; }
    public boolean usesFame() { return usesFame; }
    /**
     * Wraps the index by this faction's own count, so index 2 for REVOLUTIONARY returns
     * revolutionary_1.png.
     */
    public ResourceLocation getTexture(int index) { return textures[Math.floorMod(index, textureCount)]; }
}
