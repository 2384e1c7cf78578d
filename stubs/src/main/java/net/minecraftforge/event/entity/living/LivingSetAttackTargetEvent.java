// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent.
package net.minecraftforge.event.entity.living;

public class LivingSetAttackTargetEvent {
}
