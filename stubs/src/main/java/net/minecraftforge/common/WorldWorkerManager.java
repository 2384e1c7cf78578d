// Stand-in for Forge 1.16.5: net.minecraftforge.common.WorldWorkerManager.
package net.minecraftforge.common;

public interface WorldWorkerManager {
}
