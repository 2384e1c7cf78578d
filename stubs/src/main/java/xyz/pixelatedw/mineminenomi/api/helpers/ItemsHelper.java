// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Finding items on entities. */
public final class ItemsHelper {
    private ItemsHelper() {
    }

    /** The stack in the slot if it is of the item. */
    public static Optional<ItemStack> findItemInSlot(LivingEntity entity, EquipmentSlotType slot, Item item) {
        ItemStack stack = entity.func_184582_a(slot);
        return stack != null && !stack.func_190926_b() && stack.func_77973_b() == item ? Optional.of(stack) : Optional.empty();
    }

    /** Every non-empty stack the entity carries: a player's whole inventory, or another entity's equipment. */
    public static List<ItemStack> getAllInventoryItems(LivingEntity entity) {
        List<ItemStack> stacks = new ArrayList<>();
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
                ItemStack stack = player.field_71071_by.func_70301_a(i);
                if (stack != null && !stack.func_190926_b()) {
                    stacks.add(stack);
                }
            }
            return stacks;
        }
        for (ItemStack stack : entity.func_184193_aE()) {
            if (stack != null && !stack.func_190926_b()) {
                stacks.add(stack);
            }
        }
        return stacks;
    }
}
