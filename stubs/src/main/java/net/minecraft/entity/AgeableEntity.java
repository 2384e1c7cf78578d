// Stand-in for Minecraft 1.16.5: net.minecraft.entity.AgeableEntity.
package net.minecraft.entity;

import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class AgeableEntity extends CreatureEntity {
    private int growingAge;

    protected AgeableEntity(EntityType<? extends AgeableEntity> type, World world) {
        super(type, world);
    }

    /**
     * Null here; in Minecraft each breeding subclass makes the baby.
     */
    public AgeableEntity func_241840_a(ServerWorld world, AgeableEntity mate) { return null; }
    public int func_70874_b() { return this.growingAge; }
    public void func_82227_f(boolean child) { this.func_70873_a(child ? -24000 : 0); }
    public void func_70873_a(int age) { this.growingAge = age; }
    @Override
    public boolean func_70631_g_() { return this.growingAge < 0; }
}
