// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.swordsman.SanbyakurokujuPoundHoProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles.swordsman;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class SanbyakurokujuPoundHoProjectile extends AbilityProjectileEntity {
    public SanbyakurokujuPoundHoProjectile(EntityType<? extends SanbyakurokujuPoundHoProjectile> type, World world) {
        super(type, world);
    }

    public SanbyakurokujuPoundHoProjectile(World world, LivingEntity thrower) {
        this(world, thrower, null);
    }

    public SanbyakurokujuPoundHoProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.SANBYAKUROKUJU_POUND_HO.get(), world, thrower, ability);
    }
}
