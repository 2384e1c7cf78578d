// Stand-in for another mod: net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu.KaifuProjectile.
package net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

/** CartAddon's Kaifu projectile, plain: it flies and hits like any ability projectile. */
public class KaifuProjectile extends AbilityProjectileEntity {
    private static final EntityType<KaifuProjectile> TYPE = EntityType.Builder.<KaifuProjectile>func_220322_a(KaifuProjectile::new, EntityClassification.MISC)
            .func_220321_a(1.0F, 1.0F).func_206830_a("cartaddon:kaifu");

    public KaifuProjectile(EntityType<? extends KaifuProjectile> type, World world) {
        super(type, world);
    }

    public KaifuProjectile(World world, LivingEntity thrower) {
        super(TYPE, world, thrower);
        this.setDamage(10);
        this.setMaxLife(40);
    }
}
