// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.hitodaibutsu.ImpactBlastProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.hitodaibutsu;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class ImpactBlastProjectile extends AbilityProjectileEntity {
    public ImpactBlastProjectile(EntityType<? extends ImpactBlastProjectile> type, World world) {
        super(type, world);
    }

    public ImpactBlastProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    /** A shockwave: it goes on through everyone on its way. */
    public ImpactBlastProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.IMPACT_BLAST.get(), world, thrower, ability);
        this.setPassThroughEntities();
    }
}
