// Stand-in for Minecraft 1.16.5: net.minecraft.entity.projectile.FishingBobberEntity.
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class FishingBobberEntity extends ProjectileEntity {
    public FishingBobberEntity(EntityType<? extends FishingBobberEntity> type, World world) {
        super(type, world);
    }
}
