// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.extra.NormalBulletProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.extra;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class NormalBulletProjectile extends AbilityProjectileEntity {
    public NormalBulletProjectile(EntityType<? extends NormalBulletProjectile> type, World world) {
        super(type, world);
    }

    public NormalBulletProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    public NormalBulletProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.NORMAL_BULLET.get(), world, thrower, ability);
    }
}
