// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.HurtByTargetGoal.
package net.minecraft.entity.ai.goal;

public class HurtByTargetGoal {
}
