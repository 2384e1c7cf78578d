// Stand-in for Minecraft 1.16.5: net.minecraft.entity.merchant.villager.VillagerEntity.
package net.minecraft.entity.merchant.villager;

public class VillagerEntity {
}
