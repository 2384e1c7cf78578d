/*
 * A target goal that makes a tamed animal attack whoever last hurt its owner. The owner is found
 * by UUID among the players in the animal's world. The start check stores nothing; only when the
 * goal actually starts is the owner's hurt timestamp saved, so the same hit cannot trigger it
 * again.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.entity.EntityPredicate;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.TargetGoal;
import net.minecraft.entity.player.PlayerEntity;

public class DefendBeastkeeperGoal extends TargetGoal {

    private final MobEntity animal;
    private final UUID ownerUUID;
    private LivingEntity attacker;
    /**
     * The owner's hurt timestamp as seen when the goal last started; it starts at 0 and changes
     * only in func_75249_e.
     */
    private int timestamp;

    public DefendBeastkeeperGoal(MobEntity animal, UUID ownerUUID) {
        super(animal, false);
        this.animal = animal;
        this.ownerUUID = ownerUUID;
        // Claiming only the TARGET flag leaves goals that use the movement or look flags free to
        // run at the same time.
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        PlayerEntity owner = findOwner();
        if (owner == null) return false;

        // The check returns false when the owner is not in this world or has no attacker recorded.
        attacker = owner.func_70643_av();
        if (attacker == null) return false;

        // Only react to a new hit on the owner
        int lastHurtTime = owner.func_142015_aE();
        if (lastHurtTime == this.timestamp) return false;

        // Never turn on other beastkeeper animals
        if (attacker.func_184216_O().contains("beastkeeper_owned")) return false;

        return this.func_220777_a(attacker, EntityPredicate.field_221016_a);
    }

    @Override
    public void func_75249_e() {
        // The target is set before the timestamp is saved, and if the owner has left by now the
        // old timestamp stays, so the same hit can start the goal again.
        this.field_75299_d.func_70624_b(attacker);
        PlayerEntity owner = findOwner();
        if (owner != null) {
            this.timestamp = owner.func_142015_aE();
        }
        super.func_75249_e();
    }

    /**
     * A linear scan of the players in the animal's world, returning null when the owner is not
     * among them.
     */
    private PlayerEntity findOwner() {
        for (PlayerEntity player : animal.field_70170_p.func_217369_A()) {
            if (player.func_110124_au().equals(ownerUUID)) {
                return player;
            }
        }
        return null;
    }
}
