// Stand-in for Minecraft 1.16.5: net.minecraft.util.concurrent.TickDelayedTask.
package net.minecraft.util.concurrent;

public class TickDelayedTask {
}
