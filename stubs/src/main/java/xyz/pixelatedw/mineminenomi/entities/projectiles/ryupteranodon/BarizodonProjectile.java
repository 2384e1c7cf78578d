// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.BarizodonProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class BarizodonProjectile extends AbilityProjectileEntity {
    public BarizodonProjectile(EntityType<? extends BarizodonProjectile> type, World world) {
        super(type, world);
    }

    public BarizodonProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    public BarizodonProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.BARIZODON.get(), world, thrower, ability);
    }
}
