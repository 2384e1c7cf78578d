/*
 * Keeps a MoriaDoppelmanEntity near its owner. It starts when the owner is beyond
 * FOLLOW_START_DISTANCE, unless the doppelman's target is within LEASH_DISTANCE of the owner, and
 * runs until it is back within FOLLOW_STOP_DISTANCE. Past TELEPORT_DISTANCE it starts even during
 * a fight and teleports beside the owner instead of walking. The owner found by the start check is
 * cached in a field that the other methods read and the stop method clears.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;

import net.Jalverix.zitoenpiece.entities.bosses.MoriaDoppelmanEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.pathfinding.PathNavigator;
import net.minecraft.util.math.BlockPos;

public class DoppelmanEscortGoal extends Goal {

    /**
     * The goal starts at more than 9 blocks but stops only within 4, and this gap keeps it from
     * switching on and off around a single distance.
     */
    public static final double FOLLOW_START_DISTANCE = 9.0D;

    public static final double FOLLOW_STOP_DISTANCE = 4.0D;

    public static final double TELEPORT_DISTANCE = 28.0D;

    /**
     * Measured from the owner to the doppelman's target, not from the doppelman itself.
     */
    public static final double LEASH_DISTANCE = 16.0D;

    public static final double FOLLOW_SPEED = 1.25D;

    public static final int REPATH_INTERVAL = 10;

    private final MoriaDoppelmanEntity doppelman;
    private final PathNavigator navigation;
    private LivingEntity owner;
    private int repathTimer;

    public DoppelmanEscortGoal(MoriaDoppelmanEntity doppelman) {
        this.doppelman = doppelman;
        this.navigation = doppelman.func_70661_as();
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        LivingEntity ownerEntity = this.doppelman.getOwner();
        if (ownerEntity == null || !ownerEntity.func_70089_S()) {
            return false;
        }

        // Must be stored before isEngagedNearOwner runs, because that method reads this.owner and
        // returns false while it is null.
        this.owner = ownerEntity;
        double ownerDistanceSqr = this.doppelman.func_70068_e(ownerEntity);

        // Beyond 28 blocks (784 squared) the goal starts even while the doppelman is fighting.
        if (ownerDistanceSqr > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
            return true;
        }

        if (this.isEngagedNearOwner()) {
            return false;
        }

        return ownerDistanceSqr > FOLLOW_START_DISTANCE * FOLLOW_START_DISTANCE;
    }

    @Override
    public boolean func_75253_b() {
        if (this.owner == null || !this.owner.func_70089_S()) {
            return false;
        }

        if (this.isEngagedNearOwner()) {
            return false;
        }

        return this.doppelman.func_70068_e(this.owner) > FOLLOW_STOP_DISTANCE * FOLLOW_STOP_DISTANCE;
    }

    @Override
    public void func_75249_e() {
        this.repathTimer = 0;
    }

    @Override
    public void func_75251_c() {
        this.owner = null;
        this.navigation.func_75499_g();
    }

    @Override
    public void func_75246_d() {
        if (this.owner == null) {
            return;
        }

        this.doppelman.func_70671_ap().func_75651_a(this.owner, 10.0F, this.doppelman.func_70646_bf());

        if (this.doppelman.func_70068_e(this.owner) > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
            this.teleportToOwner();
            return;
        }

        // repathTimer is 0 after start, so the first tick decrements it to -1 and paths at once;
        // after that the path is recomputed every 10 ticks.
        if (--this.repathTimer <= 0) {
            this.repathTimer = REPATH_INTERVAL;
            this.navigation.func_75497_a(this.owner, FOLLOW_SPEED);
        }
    }

    private boolean isEngagedNearOwner() {
        LivingEntity target = this.doppelman.func_70638_az();

        if (target == null || !target.func_70089_S()) {
            return false;
        }

        return this.owner != null && this.owner.func_70068_e(target) <= LEASH_DISTANCE * LEASH_DISTANCE;
    }

    private void teleportToOwner() {
        BlockPos ownerPos = this.owner.func_233580_cy_();

        for (int attempt = 0; attempt < 10; attempt++) {
            // nextInt(7) - 3 gives offsets from -3 to 3 inclusive, so a spot is picked in a 7 by 7
            // square around the owner at the owner's height.
            int offsetX = this.doppelman.func_70681_au().nextInt(7) - 3;
            int offsetZ = this.doppelman.func_70681_au().nextInt(7) - 3;
            BlockPos destination = ownerPos.func_177982_a(offsetX, 0, offsetZ);

            // A spot is accepted only if the block under it is solid and both it and the block
            // above it are air, which leaves two blocks of headroom.
            if (this.doppelman.field_70170_p.func_180495_p(destination.func_177977_b()).func_185904_a().func_76220_a()
                    && this.doppelman.field_70170_p.func_175623_d(destination)
                    && this.doppelman.field_70170_p.func_175623_d(destination.func_177984_a())) {
                // Adding 0.5 on X and Z places the doppelman in the middle of the block.
                this.doppelman.func_223102_j(destination.func_177958_n() + 0.5D, destination.func_177956_o(), destination.func_177952_p() + 0.5D);
                this.navigation.func_75499_g();
                return;
            }
        }

        // After ten rejected spots it falls back to the owner's exact position.
        this.doppelman.func_223102_j(this.owner.func_226277_ct_(), this.owner.func_226278_cu_(), this.owner.func_226281_cx_());
        this.navigation.func_75499_g();
    }
}
