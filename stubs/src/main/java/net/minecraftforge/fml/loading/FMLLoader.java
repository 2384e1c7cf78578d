// Stand-in for Forge 1.16.5: net.minecraftforge.fml.loading.FMLLoader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLLoader {
    private static final LoadingModList loadingModList = new LoadingModList();

    private FMLLoader() {
    }

    public static LoadingModList getLoadingModList() {
        return loadingModList;
    }

    public static Dist getDist() {
        return FMLEnvironment.dist;
    }

    public static boolean isProduction() {
        return FMLEnvironment.production;
    }
}
