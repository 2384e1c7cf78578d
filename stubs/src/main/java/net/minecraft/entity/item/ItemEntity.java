// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.ItemEntity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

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

    /** Each tick the item falls (or floats up in water), moves with collision, and slows down, most on the ground. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) this.pickupDelay--;
        Vector3d motion = this.func_213322_ci();
        if (this.func_70090_H()) {
            this.func_213293_j(motion.field_72450_a * 0.99D, motion.field_72448_b + (motion.field_72448_b < 0.06D ? 5.0E-4D : 0.0D), motion.field_72449_c * 0.99D);
        } else if (!this.func_189652_ae()) {
            this.func_213293_j(motion.field_72450_a, motion.field_72448_b - 0.04D, motion.field_72449_c);
        }
        this.func_213315_a(MoverType.SELF, this.func_213322_ci());
        // Minecraft takes the ground friction from the block under the item; 0.6 here is fixed.
        double friction = this.func_233570_aj_() ? 0.6D * 0.98D : 0.98D;
        motion = this.func_213322_ci();
        this.func_213293_j(motion.field_72450_a * friction, motion.field_72448_b * (this.func_233570_aj_() ? -0.5D : 0.98D), motion.field_72449_c * friction);
        // Minecraft removes the item once its age reaches its lifespan, and merges nearby stacks;
        // this stub does neither.
        this.age++;
    }

    /**
     * A player touching the item picks it up once its delay is over: Forge's pickup event may cancel it, or allow it
     * without the inventory taking it; what the inventory took goes to the picked-up event, and an emptied stack
     * leaves the world.
     */
    @Override
    public void func_70100_b_(PlayerEntity player) {
        if (this.field_70170_p.field_72995_K || this.pickupDelay > 0) return;
        EntityItemPickupEvent event = new EntityItemPickupEvent(player, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        ItemStack copy = this.stack.func_77946_l();
        int count = this.stack.func_190916_E();
        // Minecraft also keeps the item for its owner until near the end of its life, and plays
        // the pickup and counts the stat; this stub skips those.
        if (event.getResult() == Event.Result.ALLOW || count <= 0 || player.field_71071_by.func_70441_a(this.stack)) {
            copy.func_190920_e(copy.func_190916_E() - this.stack.func_190916_E());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, this, copy));
            if (this.stack.func_190926_b()) {
                this.func_70106_y();
                this.stack.func_190920_e(count);
            }
        }
    }
}
