// Stand-in for another mod: net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu.BoloBreathProjectile.
package net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

/** CartAddon's Bolo Breath projectile, plain: it flies and hits like any ability projectile. */
public class BoloBreathProjectile extends AbilityProjectileEntity {
    private static final EntityType<BoloBreathProjectile> TYPE = EntityType.Builder.<BoloBreathProjectile>func_220322_a(BoloBreathProjectile::new, EntityClassification.MISC)
            .func_220321_a(1.5F, 1.5F).func_206830_a("cartaddon:bolo_breath");

    public BoloBreathProjectile(EntityType<? extends BoloBreathProjectile> type, World world) {
        super(type, world);
    }

    public BoloBreathProjectile(World world, LivingEntity thrower) {
        super(TYPE, world, thrower);
        this.setDamage(15);
        this.setMaxLife(40);
    }
}
