// Stand-in for Minecraft 1.16.5: net.minecraft.item.Rarity.
package net.minecraft.item;
public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
