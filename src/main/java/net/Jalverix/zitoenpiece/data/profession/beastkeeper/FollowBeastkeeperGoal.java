/*
 * A goal that keeps a tamed animal near its owner. It starts once the animal is at least
 * startDistance away and walks toward the owner until within stopDistance. It teleports the animal
 * next to the owner when it is farther than teleportDistance. The owner is found by UUID among the
 * players in the animal's world, cached while the goal runs and cleared when it stops. The animal
 * turns toward the owner on every call of func_75246_d, but a path or teleport is decided only
 * once every 10 calls.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class FollowBeastkeeperGoal extends Goal {

    private final MobEntity animal;
    private final UUID ownerUUID;
    private final double speedModifier;
    private final float stopDistance;
    private final float startDistance;
    private final float teleportDistance;
    private PlayerEntity owner;
    /**
     * Counts down the calls to func_75246_d left before the next path or teleport decision.
     */
    private int timeToRecalcPath;

    public FollowBeastkeeperGoal(MobEntity animal, UUID ownerUUID,
                                 double speedModifier, float startDistance,
                                 float stopDistance, float teleportDistance) {
        this.animal = animal;
        this.ownerUUID = ownerUUID;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.teleportDistance = teleportDistance;
        // Claiming MOVE and LOOK keeps any other goal that moves or turns the animal from running
        // alongside this one.
        this.func_220684_a(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        PlayerEntity player = findOwner();
        if (player == null) return false;
        if (player.func_175149_v()) return false;
        // Distances are compared squared, which avoids a square root: with startDistance 10, the
        // squared distance must reach 100.
        if (animal.func_70068_e(player) < (double)(startDistance * startDistance)) return false;
        this.owner = player;
        return true;
    }

    @Override
    public boolean func_75253_b() {
        if (this.owner == null) return false;
        if (!this.owner.func_70089_S()) return false;
        // The goal keeps running while the animal is at least stopDistance away; once it is
        // closer, the goal ends and func_75251_c clears the cached owner and the navigation.
        if (animal.func_70068_e(this.owner) < (double)(stopDistance * stopDistance)) return false;
        return true;
    }

    @Override
    public void func_75249_e() {
        // Starting at zero makes the first func_75246_d call count down to -1 and decide at once.
        this.timeToRecalcPath = 0;
    }

    @Override
    public void func_75251_c() {
        this.owner = null;
        animal.func_70661_as().func_75499_g();
    }

    @Override
    public void func_75246_d() {
        if (this.owner == null) return;
        animal.func_70671_ap().func_75651_a(
                this.owner, 10.0F, animal.func_70646_bf());

        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = 10;
            double distSq = animal.func_70068_e(this.owner);
            // Beyond teleportDistance the animal is moved directly instead of pathed; within it, a
            // fresh path to the owner is requested every 10 calls.
            if (distSq > (double)(teleportDistance * teleportDistance)) {
                teleportToOwner();
            } else {
                animal.func_70661_as().func_75497_a(this.owner, speedModifier);
            }
        }
    }

    /**
     * Tries up to 10 random spots within 2 blocks of the owner on x and z; if none works, the
     * animal does not move, and the next decision 10 calls later tries again.
     */
    private void teleportToOwner() {
        BlockPos ownerPos = this.owner.func_233580_cy_();
        World world = animal.field_70170_p;
        for (int i = 0; i < 10; i++) {
            int x = ownerPos.func_177958_n() + randomOffset();
            int y = ownerPos.func_177956_o();
            int z = ownerPos.func_177952_p() + randomOffset();
            BlockPos targetPos = new BlockPos(x, y, z);
            // Drop down until the block below is solid
            while (targetPos.func_177956_o() > 0 &&
                    !world.func_180495_p(targetPos.func_177977_b()).func_185904_a().func_76220_a()) {
                targetPos = targetPos.func_177977_b();
            }
            // Both the landing block and the one above it must pass func_196958_f, leaving two
            // open blocks.
            if (world.func_180495_p(targetPos).func_196958_f() &&
                    world.func_180495_p(targetPos.func_177984_a()).func_196958_f()) {
                // Adding 0.5 puts the animal in the centre of the block, and clearing the
                // navigation drops the old path toward the far position.
                animal.func_70634_a(
                        targetPos.func_177958_n() + 0.5, targetPos.func_177956_o(), targetPos.func_177952_p() + 0.5);
                animal.func_70661_as().func_75499_g();
                return;
            }
        }
    }

    /**
     * nextInt(5) returns 0 to 4, so the offset runs from -2 to 2.
     */
    private int randomOffset() { return animal.func_70681_au().nextInt(5) - 2; }

    private PlayerEntity findOwner() {
        for (PlayerEntity player : animal.field_70170_p.func_217369_A()) {
            if (player.func_110124_au().equals(ownerUUID)) return player;
        }
        return null;
    }
}
