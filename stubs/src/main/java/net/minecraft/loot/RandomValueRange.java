// Stand-in for Minecraft 1.16.5: net.minecraft.loot.RandomValueRange.
package net.minecraft.loot;

public class RandomValueRange {
}
