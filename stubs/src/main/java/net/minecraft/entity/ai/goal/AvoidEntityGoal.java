// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.AvoidEntityGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;

/** Runs from the nearest entity of a class that comes within the avoid distance, straight away from it. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final CreatureEntity field_75380_a;
    protected final Class<T> field_75381_h;
    protected T field_75376_d;
    private final float avoidDistance;
    private final double farSpeed;
    private final double nearSpeed;

    public AvoidEntityGoal(CreatureEntity entity, Class<T> classToAvoid, float avoidDistance, double farSpeed, double nearSpeed) {
        this.field_75380_a = entity;
        this.field_75381_h = classToAvoid;
        this.avoidDistance = avoidDistance;
        this.farSpeed = farSpeed;
        this.nearSpeed = nearSpeed;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean func_75250_a() {
        this.field_75376_d = null;
        double best = Double.MAX_VALUE;
        for (T candidate : this.field_75380_a.field_70170_p.func_175647_a(this.field_75381_h,
                this.field_75380_a.func_174813_aQ().func_72314_b(this.avoidDistance, 3.0D, this.avoidDistance),
                entity -> entity != this.field_75380_a && entity.func_70089_S())) {
            double distance = this.field_75380_a.func_70068_e(candidate);
            if (distance < best) {
                best = distance;
                this.field_75376_d = candidate;
            }
        }
        // Any entity found starts it here; the game also needs a random flee point and a path
        // there.
        return this.field_75376_d != null;
    }

    @Override
    public boolean func_75253_b() {
        return !this.field_75380_a.func_70661_as().func_75500_f();
    }

    /** Runs to a point the avoid distance further away, on the far side from the entity. */
    @Override
    public void func_75249_e() {
        Vector3d away = this.field_75380_a.func_213303_ch().func_178788_d(this.field_75376_d.func_213303_ch());
        double length = Math.max(1.0E-4D, Math.sqrt(away.field_72450_a * away.field_72450_a + away.field_72449_c * away.field_72449_c));
        // Speed is fixed here at start; the game re-picks it each tick, near speed within 7
        // blocks.
        boolean near = length < this.avoidDistance / 2.0D;
        this.field_75380_a.func_70661_as().func_75492_a(this.field_75380_a.func_226277_ct_() + away.field_72450_a / length * this.avoidDistance,
                this.field_75380_a.func_226278_cu_(), this.field_75380_a.func_226281_cx_() + away.field_72449_c / length * this.avoidDistance,
                near ? this.nearSpeed : this.farSpeed);
    }

    @Override
    public void func_75251_c() {
        this.field_75376_d = null;
    }
}
