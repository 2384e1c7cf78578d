/*
 * Pulls LawEntity back toward the center of its active room when it strays too far horizontally.
 * It starts once the distance from the center exceeds LEAVE_FRACTION of the room radius and walks
 * the boss back until it is within RETURN_FRACTION. On the way it paths again every
 * REPATH_INTERVAL ticks and keeps facing its target.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;

import net.Jalverix.zitoenpiece.entities.bosses.LawEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.pathfinding.PathNavigator;
import net.minecraft.util.math.BlockPos;

public class HoldRoomGoal extends Goal {

    /**
     * With a radius of 20, the goal starts past 16 blocks (256 squared) and stops within 9 blocks
     * (81 squared); the gap keeps it from switching on and off at one edge.
     */
    public static final double LEAVE_FRACTION = 0.80D;
    public static final double RETURN_FRACTION = 0.45D;
    public static final double RETURN_SPEED = 1.2D;
    public static final int REPATH_INTERVAL = 10;

    private final LawEntity law;
    private final PathNavigator navigation;
    private int repathTimer;

    public HoldRoomGoal(LawEntity law) {
        this.law = law;
        this.navigation = law.func_70661_as();
        // Only MOVE is claimed; the tick method turns the boss toward its target directly.
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean func_75250_a() {
        if (this.law.field_70170_p.field_72995_K || !this.law.func_70089_S() || !this.law.isRoomActive())
            return false;
        BlockPos center = this.law.getRoomCenter();
        if (center == null)
            return false;
        return this.distanceToCenterSqr(center) > this.threshold(LEAVE_FRACTION);
    }

    @Override
    public boolean func_75253_b() {
        if (!this.law.isRoomActive())
            return false;
        BlockPos center = this.law.getRoomCenter();
        if (center == null)
            return false;
        return this.distanceToCenterSqr(center) > this.threshold(RETURN_FRACTION);
    }

    @Override
    public void func_75249_e() {
        this.repathTimer = 0;
    }

    @Override
    public void func_75251_c() {
        this.navigation.func_75499_g();
    }

    @Override
    public void func_75246_d() {
        BlockPos center = this.law.getRoomCenter();
        if (center == null)
            return;
        // repathTimer is 0 after start, so the first tick paths at once; after that the path is
        // recomputed every 10 ticks.
        if (--this.repathTimer <= 0) {
            this.repathTimer = REPATH_INTERVAL;
            this.navigation.func_75492_a(center.func_177958_n() + 0.5D, center.func_177956_o(), center.func_177952_p() + 0.5D, RETURN_SPEED);
        }

        LivingEntity target = this.law.func_70638_az();
        if (target != null && target.func_70089_S()) {
            this.law.func_70671_ap().func_75651_a(target, 30.0F, this.law.func_70646_bf());
        }
    }

    /**
     * Horizontal only: Y is ignored and 0.5 is added to reach the block's middle. The squared
     * result is compared with the squared threshold, so no square root is needed.
     */
    private double distanceToCenterSqr(BlockPos center) {
        double dx = this.law.func_226277_ct_() - (center.func_177958_n() + 0.5D);
        double dz = this.law.func_226281_cx_() - (center.func_177952_p() + 0.5D);
        return dx * dx + dz * dz;
    }

    private double threshold(double fraction) {
        double limit = this.law.getRoomRadius() * fraction;
        return limit * limit;
    }
}
