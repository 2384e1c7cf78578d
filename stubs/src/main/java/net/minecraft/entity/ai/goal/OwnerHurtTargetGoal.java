// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.OwnerHurtTargetGoal.
package net.minecraft.entity.ai.goal;

public class OwnerHurtTargetGoal {
}
