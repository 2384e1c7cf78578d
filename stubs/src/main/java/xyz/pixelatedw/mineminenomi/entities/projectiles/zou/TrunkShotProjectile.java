// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.zou.TrunkShotProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.zou;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class TrunkShotProjectile extends AbilityProjectileEntity {
    public TrunkShotProjectile(EntityType<? extends TrunkShotProjectile> type, World world) {
        super(type, world);
    }

    public TrunkShotProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    public TrunkShotProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.TRUNK_SHOT.get(), world, thrower, ability);
    }
}
