// Stand-in for Minecraft 1.16.5: net.minecraft.loot.conditions.RandomChance.
package net.minecraft.loot.conditions;

public class RandomChance {
}
