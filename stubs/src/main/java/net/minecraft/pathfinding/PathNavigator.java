// Stand-in for Minecraft 1.16.5: net.minecraft.pathfinding.PathNavigator.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class PathNavigator {
    protected final MobEntity field_75515_a;
    protected final World field_75513_b;
    private boolean moving;

    public PathNavigator(MobEntity mob, World world) {
        this.field_75515_a = mob;
        this.field_75513_b = world;
    }

    public boolean func_75492_a(double x, double y, double z, double speed) {
        this.moving = true;
        return true;
    }

    public boolean func_75497_a(Entity entity, double speed) {
        this.moving = entity != null;
        return this.moving;
    }

    public void func_75499_g() { this.moving = false; }

    public boolean func_75500_f() { return !this.moving; }
}
