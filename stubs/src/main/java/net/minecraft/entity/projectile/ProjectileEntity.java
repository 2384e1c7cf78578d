// Stand-in for Minecraft 1.16.5: net.minecraft.entity.projectile.ProjectileEntity.
package net.minecraft.entity.projectile;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class ProjectileEntity extends Entity {
    private UUID ownerId;
    private int ownerNetworkId;

    protected ProjectileEntity(EntityType<? extends ProjectileEntity> type, World world) {
        super(type, world);
    }

    public void func_212361_a(Entity owner) {
        if (owner != null) {
            this.ownerId = owner.func_110124_au();
            this.ownerNetworkId = owner.func_145782_y();
        }
    }

    public Entity func_234616_v_() {
        if (this.ownerId != null && this.field_70170_p != null) {
            return this.field_70170_p.func_73045_a(this.ownerNetworkId);
        }
        return null;
    }

    /**
     * Ignores inaccuracy, unlike Minecraft, which adds random spread scaled by it.
     */
    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length == 0) return;
        this.func_213293_j(x / length * velocity, y / length * velocity, z / length * velocity);
    }
}
