// Stand-in for another mod: net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.GatesOfHellProjectile.
package net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

/** CartAddon's Gates of Hell projectile, plain: it flies and hits like any ability projectile. */
public class GatesOfHellProjectile extends AbilityProjectileEntity {
    private static final EntityType<GatesOfHellProjectile> TYPE = EntityType.Builder.<GatesOfHellProjectile>func_220322_a(GatesOfHellProjectile::new, EntityClassification.MISC)
            .func_220321_a(2.0F, 2.0F).func_206830_a("cartaddon:gates_of_hell");

    public GatesOfHellProjectile(EntityType<? extends GatesOfHellProjectile> type, World world) {
        super(type, world);
    }

    public GatesOfHellProjectile(World world, LivingEntity thrower) {
        super(TYPE, world, thrower);
        this.setDamage(20);
        this.setMaxLife(40);
    }
}
