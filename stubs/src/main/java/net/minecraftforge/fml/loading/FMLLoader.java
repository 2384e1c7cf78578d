// Stand-in for Forge 1.16.5: net.minecraftforge.fml.loading.FMLLoader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLLoader {
    private static LoadingModList loadingModList;

    private FMLLoader() {
    }

    /** The mods present, read from the class path the first time it is asked for. */
    public static synchronized LoadingModList getLoadingModList() {
        if (loadingModList == null) {
            loadingModList = new LoadingModList(FMLLoader.class.getClassLoader());
        }
        return loadingModList;
    }

    public static Dist getDist() {
        return FMLEnvironment.dist;
    }

    public static boolean isProduction() {
        return FMLEnvironment.production;
    }
}
