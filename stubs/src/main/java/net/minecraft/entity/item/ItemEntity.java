// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.ItemEntity.
package net.minecraft.entity.item;

public class ItemEntity {
}
