// Stand-in for Minecraft 1.16.5: net.minecraft.entity.projectile.SnowballEntity.
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

/**
 * Unlike the game's class, this stub extends ThrowableEntity directly, not ProjectileItemEntity.
 */
public class SnowballEntity extends ThrowableEntity {
    public SnowballEntity(EntityType<? extends SnowballEntity> type, World world) {
        super(type, world);
    }
}
