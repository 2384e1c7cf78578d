package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps Sealed Knots out of containers (chest, barrel, etc).
 *
 * Regular knots (KnotItem) are unaffected — they can be stored normally.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class SealedKnotBlocker {

    /**
     * When a container is opened, moves any Sealed Knots in its slots into
     * the player's inventory, dropping them if there is no room.
     */
    @SubscribeEvent
public static void onContainerOpen(PlayerContainerEvent.Open event) {
        // Runs when any container is opened, so knots already inside are moved out on the next
        // opening.
        PlayerEntity player = event.getPlayer();
        Container c = event.getContainer();
        // Slots are only changed on the server.
        if (player.field_70170_p.field_72995_K) return;
        for (Slot s : c.field_75151_b) {
            // The player's own inventory slots are allowed to hold Sealed Knots
            if (s.field_75224_c == player.field_71071_by) continue;
            ItemStack stack = s.func_75211_c();
            if (!stack.func_190926_b()
                    && stack.func_77973_b() == ModItems.SEALED_KNOT) {
                // Eject any Sealed Knots found in a freshly-opened container
                ItemStack moved = stack.func_77946_l();
                s.func_75215_d(ItemStack.field_190927_a);
                // When the inventory cannot take them all, whatever is left in the copy is dropped
                // at the player's feet.
                if (!player.field_71071_by.func_70441_a(moved)) {
                    player.func_71019_a(moved, false);
                }
                // One message is sent for each slot that held knots.
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "Sealed Knots cannot be stored in containers!"),
                        player.func_110124_au());
            }
        }
    }
}
