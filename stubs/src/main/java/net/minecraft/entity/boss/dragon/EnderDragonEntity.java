// Stand-in for Minecraft 1.16.5: net.minecraft.entity.boss.dragon.EnderDragonEntity.
package net.minecraft.entity.boss.dragon;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

/**
 * Unlike the game's class, this stub does not implement IMob.
 */
public class EnderDragonEntity extends MobEntity {
    public EnderDragonEntity(EntityType<? extends EnderDragonEntity> type, World world) {
        super(type, world);
    }
}
