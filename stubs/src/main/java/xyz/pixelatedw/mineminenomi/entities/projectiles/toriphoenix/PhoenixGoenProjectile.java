// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix.PhoenixGoenProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class PhoenixGoenProjectile extends AbilityProjectileEntity {
    public PhoenixGoenProjectile(EntityType<? extends PhoenixGoenProjectile> type, World world) {
        super(type, world);
    }

    public PhoenixGoenProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    public PhoenixGoenProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.PHOENIX_GOEN.get(), world, thrower, ability);
    }

    /** Shot from {@code thrower} along {@code direction}. */
    public PhoenixGoenProjectile(World world, LivingEntity thrower, IAbility ability, Vector3d direction) {
        this(world, thrower, ability);
        this.func_213317_d(direction);
    }
}
