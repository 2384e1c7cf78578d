// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.EquipmentSlotType.
package net.minecraft.inventory;

public class EquipmentSlotType {
}
