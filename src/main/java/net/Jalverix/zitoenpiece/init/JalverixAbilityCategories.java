/*
 * Resolves three ability categories by enum constant name at runtime, so a library build without
 * these constants still works with this code. Each getter checks its static cache first, then
 * tries AbilityCategory.valueOf and stores any hit; init just calls all three to fill the caches
 * early.
 */
package net.Jalverix.zitoenpiece.init;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;

/**
 * Looks up optional ability categories by name and caches them once found.
 * Falls back to {@link AbilityCategory#RACIAL} when a category is not defined.
 */
public class JalverixAbilityCategories {

    @Nullable
    private static AbilityCategory PROFESSION_CACHED = null;

    @Nullable
    private static AbilityCategory DEVIL_FRUIT_WEAPON_CACHED = null;

    @Nullable
    private static AbilityCategory CURSED_WEAPON_CACHED = null;

    public static AbilityCategory getProfession() {
        if (PROFESSION_CACHED != null) return PROFESSION_CACHED;
        try {
            PROFESSION_CACHED = AbilityCategory.valueOf("PROFESSION");
            return PROFESSION_CACHED;
        } catch (IllegalArgumentException e) {
            // A failed lookup is never cached, so every later call retries valueOf, pays for the
            // exception again and returns RACIAL each time.
            return AbilityCategory.RACIAL;
        }
    }

    public static AbilityCategory getDevilFruitWeapon() {
        if (DEVIL_FRUIT_WEAPON_CACHED != null) return DEVIL_FRUIT_WEAPON_CACHED;
        try {
            DEVIL_FRUIT_WEAPON_CACHED = AbilityCategory.valueOf("DEVIL_FRUIT_WEAPON");
            return DEVIL_FRUIT_WEAPON_CACHED;
        } catch (IllegalArgumentException e) {
            return AbilityCategory.RACIAL;
        }
    }

    public static AbilityCategory getCursedWeapon() {
        if (CURSED_WEAPON_CACHED != null) return CURSED_WEAPON_CACHED;
        try {
            CURSED_WEAPON_CACHED = AbilityCategory.valueOf("CURSED_WEAPON");
            return CURSED_WEAPON_CACHED;
        } catch (IllegalArgumentException e) {
            return AbilityCategory.RACIAL;
        }
    }

    /**
     * Calling this at startup moves the one-time lookups out of later ability code.
     */
    public static void init() {
        getProfession();
        getDevilFruitWeapon();
        getCursedWeapon();
    }
}
