// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.ItemEntity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.field_190927_a;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, World world) {
        super(type, world);
    }

    public ItemEntity(World world, double x, double y, double z) {
        this(EntityType.field_200765_E, world);
        this.func_70107_b(x, y, z);
    }

    public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
        this(world, x, y, z);
        this.func_92058_a(stack);
    }

    public ItemStack func_92059_d() { return this.stack; }
    public void func_92058_a(ItemStack stack) { this.stack = stack; }
    public void func_174867_a(int ticks) { this.pickupDelay = ticks; }
    public void func_174868_q() { this.pickupDelay = 10; }
    public void func_174869_p() { this.pickupDelay = 0; }
    public void func_174871_r() { this.pickupDelay = 32767; }
    public boolean func_174874_s() { return this.pickupDelay > 0; }
    public int getAge() { return this.age; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) this.pickupDelay--;
        this.age++;
    }
}
