// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.extra.KairosekiBulletProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.extra;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class KairosekiBulletProjectile extends AbilityProjectileEntity {
    public KairosekiBulletProjectile(EntityType<? extends KairosekiBulletProjectile> type, World world) {
        super(type, world);
    }

    public KairosekiBulletProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    public KairosekiBulletProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.KAIROSEKI_BULLET.get(), world, thrower, ability);
    }
}
