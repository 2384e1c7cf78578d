// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.
package net.minecraftforge.event.entity.living;

public class LivingEntityUseItemEvent {
    public static class Finish {
    }
}
