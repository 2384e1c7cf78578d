// Stand-in for Minecraft 1.16.5: net.minecraft.entity.merchant.villager.VillagerEntity.
package net.minecraft.entity.merchant.villager;

import net.minecraft.entity.AgeableEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

/**
 * Unlike the game's class, this stub extends AgeableEntity directly, not AbstractVillagerEntity,
 * so it is no merchant.
 */
public class VillagerEntity extends AgeableEntity {
    public VillagerEntity(EntityType<? extends VillagerEntity> type, World world) {
        super(type, world);
    }
}
