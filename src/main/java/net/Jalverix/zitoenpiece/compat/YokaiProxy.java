package net.Jalverix.zitoenpiece.compat;

import net.minecraftforge.fml.ModList;

/**
 * YokaiNoMiMod のコンパイル時参照を隔離するプロキシ。
 *
 * クラスロード時に ClassNotFoundException が発生しないよう、
 * 定数の初期化のみを担う（YokaiNoMiMod クラスへの直接参照なし）。
 */
public class YokaiProxy {
    /**
     * Fixed at class initialization; unlike ModCompat, it cannot be reset.
     */
    public static final boolean LOADED = ModList.get().isLoaded("yokai");
}
