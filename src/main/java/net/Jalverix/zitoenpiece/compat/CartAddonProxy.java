/*
 * Registers CartAddon compatibility content only when the mod list reports the "cartaddon" mod as
 * loaded.
 */
package net.Jalverix.zitoenpiece.compat;

import net.Jalverix.zitoenpiece.compat.cartaddon.CartAddonCompat;
import net.minecraftforge.fml.ModList;

/**
 * CartAddonMod への参照を隔離するプロキシ。
 *
 * CartAddon が導入されている場合のみ CartAddonCompat の登録処理を呼び出す。
 */
public class CartAddonProxy {
    /**
     * Read once, when this class is first initialized.
     */
    public static final boolean LOADED = ModList.get().isLoaded("cartaddon");

    public static void init() {
        if (LOADED) {
            CartAddonCompat.register();
        }
    }
}
