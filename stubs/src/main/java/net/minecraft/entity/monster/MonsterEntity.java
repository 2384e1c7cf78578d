// Stand-in for Minecraft 1.16.5: net.minecraft.entity.monster.MonsterEntity.
package net.minecraft.entity.monster;

public class MonsterEntity {
}
