/*
 * Answers whether the "yokai" and "cartaddon" mods are loaded, querying the mod list once per mod
 * and caching the answer until resetCache clears it.
 */
package net.Jalverix.zitoenpiece.compat;

import net.minecraftforge.fml.ModList;

public class ModCompat {
    /**
     * Null means not yet queried; the boxed Boolean allows that third state.
     */
    private static Boolean yokaiLoaded = null;
    private static Boolean cartAddonLoaded = null;

    public static boolean isYokaiNoMiLoaded() {
        if (yokaiLoaded == null) {
            yokaiLoaded = ModList.get().isLoaded("yokai");
        }
        return yokaiLoaded;
    }

    /**
     * CartAddonMod がロード済みかどうかを返す。
     * CartAddonMod のクラスには直接参照しないため、
     * CartAddonMod が未導入でもクラスローディングエラーは発生しない。
     */
    public static boolean isCartAddonLoaded() {
        if (cartAddonLoaded == null) {
            cartAddonLoaded = ModList.get().isLoaded("cartaddon");
        }
        return cartAddonLoaded;
    }

    /**
     * キャッシュをリセットする。
     */
    public static void resetCache() {
        // The next is*Loaded call queries the mod list again.
        yokaiLoaded = null;
        cartAddonLoaded = null;
    }
}
