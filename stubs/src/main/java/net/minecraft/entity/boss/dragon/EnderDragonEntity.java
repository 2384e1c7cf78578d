// Stand-in for Minecraft 1.16.5: net.minecraft.entity.boss.dragon.EnderDragonEntity.
package net.minecraft.entity.boss.dragon;

public class EnderDragonEntity {
}
