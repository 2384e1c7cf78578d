// Stand-in for Minecraft 1.16.5: net.minecraft.pathfinding.PathNavigator.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/** Walks a mob straight towards a place or an entity; there is no path finding. */
public class PathNavigator {
    protected final MobEntity field_75515_a;
    protected final World field_75513_b;
    private Entity targetEntity;
    private Vector3d destination;
    private double speed;

    public PathNavigator(MobEntity mob, World world) {
        this.field_75515_a = mob;
        this.field_75513_b = world;
    }

    public boolean func_75492_a(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.destination = new Vector3d(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean func_75497_a(Entity entity, double speed) {
        if (entity == null) return false;
        this.targetEntity = entity;
        this.destination = null;
        this.speed = speed;
        return true;
    }

    public void func_75499_g() {
        this.targetEntity = null;
        this.destination = null;
        this.field_75515_a.func_70659_e(0.0F);
    }

    public boolean func_75500_f() { return this.targetEntity == null && this.destination == null; }

    /**
     * One step of the way: the mob turns to face where it is going and walks there, jumping when a block stands in
     * its way. A place reached ends the way; next to an entity it waits while the entity stays near.
     */
    public void func_75501_e() {
        MobEntity mob = this.field_75515_a;
        if (this.targetEntity != null && !this.targetEntity.func_70089_S()) this.func_75499_g();
        if (this.func_75500_f()) return;
        Vector3d to = this.targetEntity != null ? this.targetEntity.func_213303_ch() : this.destination;
        double dx = to.field_72450_a - mob.func_226277_ct_();
        double dz = to.field_72449_c - mob.func_226281_cx_();
        double reach = this.targetEntity != null ? (mob.func_213311_cf() + this.targetEntity.func_213311_cf()) / 2.0D + 0.5D : 0.5D;
        if (dx * dx + dz * dz < reach * reach) {
            if (this.targetEntity == null) this.func_75499_g(); else mob.func_70659_e(0.0F);
            return;
        }
        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        mob.field_70177_z = yaw;
        mob.func_70034_d(yaw);
        mob.func_181013_g(yaw);
        mob.func_70659_e((float) (this.speed * mob.func_233637_b_(Attributes.field_233821_d_)));
        mob.func_70637_d(mob.field_70123_F && mob.func_233570_aj_());
    }
}
