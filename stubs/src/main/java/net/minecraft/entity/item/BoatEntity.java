// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.BoatEntity.
package net.minecraft.entity.item;

public class BoatEntity {
}
