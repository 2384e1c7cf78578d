// Stand-in for Forge 1.16.5: net.minecraftforge.fml.loading.FMLLoader.
package net.minecraftforge.fml.loading;

public class FMLLoader {
}
