// Stand-in for Minecraft 1.16.5: net.minecraft.world.storage.FolderName.
package net.minecraft.world.storage;

public class FolderName {
}
