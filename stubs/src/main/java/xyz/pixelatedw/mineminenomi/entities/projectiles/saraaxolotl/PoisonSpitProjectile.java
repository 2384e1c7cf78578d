// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.saraaxolotl.PoisonSpitProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.saraaxolotl;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class PoisonSpitProjectile extends AbilityProjectileEntity {
    public PoisonSpitProjectile(EntityType<? extends PoisonSpitProjectile> type, World world) {
        super(type, world);
    }

    public PoisonSpitProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    public PoisonSpitProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.POISON_SPIT.get(), world, thrower, ability);
    }
}
