// Stand-in for Minecraft 1.16.5: net.minecraft.pathfinding.GroundPathNavigator.
package net.minecraft.pathfinding;

import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class GroundPathNavigator extends PathNavigator {
    private boolean breakDoors;

    public GroundPathNavigator(MobEntity mob, World world) {
        super(mob, world);
    }

    /**
     * Only stored here, while Minecraft sets its node processor's door flag with it.
     */
    public void func_179688_b(boolean breakDoors) { this.breakDoors = breakDoors; }
}
