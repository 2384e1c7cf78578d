// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.TempuraudonProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class TempuraudonProjectile extends AbilityProjectileEntity {
    public TempuraudonProjectile(EntityType<? extends TempuraudonProjectile> type, World world) {
        super(type, world);
    }

    public TempuraudonProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    /** The charged shot: it pierces everyone on its way, each hit a heavy one (the stand-in's damage). */
    public TempuraudonProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.TEMPURAUDON.get(), world, thrower, ability);
        this.setDamage(20.0F);
        this.setPassThroughEntities();
    }
}
