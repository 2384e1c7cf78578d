// Stand-in for another mod: net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.HellHeadMotorProjectile.
package net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

/** CartAddon's Hell Head Motor projectile, plain: it flies and hits like any ability projectile. */
public class HellHeadMotorProjectile extends AbilityProjectileEntity {
    private static final EntityType<HellHeadMotorProjectile> TYPE = EntityType.Builder.<HellHeadMotorProjectile>func_220322_a(HellHeadMotorProjectile::new, EntityClassification.MISC)
            .func_220321_a(1.5F, 1.5F).func_206830_a("cartaddon:hell_head_motor");

    public HellHeadMotorProjectile(EntityType<? extends HellHeadMotorProjectile> type, World world) {
        super(type, world);
    }

    public HellHeadMotorProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(TYPE, world, thrower, ability);
        this.setDamage(15);
        this.setMaxLife(40);
    }
}
