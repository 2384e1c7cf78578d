// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.ItemFrameEntity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

/** An item frame: a right click puts one of the held items in the empty frame. */
public class ItemFrameEntity extends Entity {
    private ItemStack displayed = ItemStack.field_190927_a;

    public ItemFrameEntity(EntityType<? extends ItemFrameEntity> type, World world) {
        super(type, world);
    }

    public ItemStack func_82335_i() { return this.displayed; }

    @Override
    public ActionResultType func_184230_a(PlayerEntity player, Hand hand) {
        ItemStack held = player.func_184586_b(hand);
        // With an item shown Minecraft turns it a step rather than passing, and a creative player
        // keeps the held item.
        if (!this.displayed.func_190926_b() || held.func_190926_b()) return ActionResultType.PASS;
        if (!this.field_70170_p.field_72995_K) {
            this.displayed = held.func_77979_a(1);
        }
        return ActionResultType.func_233537_a_(this.field_70170_p.field_72995_K);
    }
}
