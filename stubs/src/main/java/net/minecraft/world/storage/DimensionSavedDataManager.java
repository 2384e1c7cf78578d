// Stand-in for Minecraft 1.16.5: net.minecraft.world.storage.DimensionSavedDataManager.
package net.minecraft.world.storage;

public class DimensionSavedDataManager {
}
