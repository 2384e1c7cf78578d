/*
 * Lists the fighting styles a lesser boss can roll. Each holds the style id that goes into the
 * boss's stats and selects its fighting style goals, and the emptyHanded flag decides whether
 * LesserBossEntity.equipWeapon rolls a weapon.
 */
package net.Jalverix.zitoenpiece.entities.bosses.lesser;

import java.util.Random;

import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.init.ModValues;

public enum LesserBossStyle {
    SWORDSMAN(ModValues.SWORDSMAN, false),  // holds a weapon
    BRAWLER(ModValues.BRAWLER, true),     // bare knuckles
    BLACK_LEG(ModValues.BLACK_LEG, true),     // bare legs
    SNIPER(ModValues.SNIPER, false);     // holds a weapon

    private final ResourceLocation styleId;
    private final boolean emptyHanded;

    LesserBossStyle(ResourceLocation styleId, boolean emptyHanded) {
        this.styleId = styleId;
        this.emptyHanded = emptyHanded;
    }

    /**
     * floorMod wraps out-of-range ordinals, so 5 maps to BRAWLER.
     */
    public static LesserBossStyle byIndex(int index) {
        LesserBossStyle[] values = values();
        return values[Math.floorMod(index, values.length)];
    }

    public static LesserBossStyle random(Random random) {
        LesserBossStyle[] values = values();
        return values[random.nextInt(values.length)];
    }

    public ResourceLocation getStyleId() { return styleId; }
    public boolean isEmptyHanded() { return emptyHanded; }
}
