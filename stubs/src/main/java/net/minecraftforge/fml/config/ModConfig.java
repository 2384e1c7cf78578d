// Stand-in for Forge 1.16.5: net.minecraftforge.fml.config.ModConfig.
package net.minecraftforge.fml.config;

public class ModConfig {
    public static class Loading {
    }
    public static class Reloading {
    }
}
