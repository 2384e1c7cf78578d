// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.ItemFrameEntity.
package net.minecraft.entity.item;

public class ItemFrameEntity {
}
