// Stand-in for Minecraft 1.16.5: net.minecraft.network.datasync.DataSerializers.
package net.minecraft.network.datasync;

public class DataSerializers {
}
