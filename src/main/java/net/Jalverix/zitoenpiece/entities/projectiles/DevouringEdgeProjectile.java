/*
 * Slash projectile that flies through entities and, on hitting a block, sets off an explosion
 * whose radius and damage grow with visualSize. The firing constructor fixes its stats and wires
 * the block-impact handler. setSize is meant to be called before spawning, because writeSpawnData
 * sends visualSize to clients once and readSpawnData restores it there.
 */
package net.Jalverix.zitoenpiece.entities.projectiles;

import java.io.Serializable;

import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.IFlexibleSizeProjectile;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;

public class DevouringEdgeProjectile extends AbilityProjectileEntity implements IFlexibleSizeProjectile {

    /**
     * Defaults to 1.0, so a projectile whose size was never set explodes with radius 1.5 and
     * damage 8.
     */
    private float visualSize = 1.0F;

    public DevouringEdgeProjectile(EntityType type, World world) {
        super(type, world);
    }

    public DevouringEdgeProjectile(World world, LivingEntity thrower, Ability ability) {
        super(ModEntities.DEVOURING_EDGE_PROJECTILE.get(), world, thrower, ability);
        this.setDamage(8);
        this.setMaxLife(40);
        this.setBlocksAffectedLimit(218);
        this.setPassThroughEntities();
        this.setDamageSource(this.getDamageSource().setSlash());
        // The cast to an intersection with Serializable lets the method reference be stored in the
        // base class's handler field; without this line block hits trigger no explosion.
        this.onBlockImpactEvent = (AbilityProjectileEntity.IOnBlockImpact & Serializable) this::onBlockImpactEvent;
    }

    private void onBlockImpactEvent(BlockPos hit) {
        // Radius is 1 + size * 0.5, so size 1.0 gives 1.5 and size 2.0 gives 2.0.
        ExplosionAbility explosion = super.createExplosion(this.getThrower(), this.field_70170_p, hit.func_177958_n(),
                hit.func_177956_o(), hit.func_177952_p(), 1.0F + visualSize * 0.5F);
        // Damage is 5 + size * 3, e.g. 11.0 at size 2.0.
        explosion.setStaticDamage(5.0F + visualSize * 3.0F);
        explosion.setExplosionSound(true);
        explosion.setDamageOwner(false);
        explosion.setDestroyBlocks(true);
        explosion.setFireAfterExplosion(false);
        explosion.setSmokeParticles(new CommonExplosionParticleEffect(2));
        explosion.setDamageEntities(true);
        explosion.doExplosion();
    }

    @Override
    public float getSize() {
        return this.visualSize;
    }

    @Override
    public void setSize(float size) {
        this.visualSize = size;
    }

    @Override
    public void writeSpawnData(PacketBuffer buffer) {
        super.writeSpawnData(buffer);
        // Written after the superclass data, so readSpawnData must read it back in the same order.
        buffer.writeFloat(this.visualSize);
    }

    @Override
    public void readSpawnData(PacketBuffer buffer) {
        super.readSpawnData(buffer);
        this.visualSize = buffer.readFloat();
    }
}
