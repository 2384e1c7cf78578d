/*
 * Limits each player to one sealed knot by cancelling the pickup of a sealed-knot stack when the
 * player's main inventory already holds one. Pickups of any other item pass untouched.
 */
package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class SealedKnotPickupBlocker {

        @SubscribeEvent
        public static void onItemPickup(EntityItemPickupEvent event) {
            PlayerEntity player = event.getPlayer();
            ItemStack stack = event.getItem().func_92059_d();


            // Only pickups of the knot are examined, and the inventory scan stops at the first
            // match.
            if (stack.func_77973_b() == ModItems.SEALED_KNOT) {
                // Check if player already has one
                for (ItemStack invStack : player.field_71071_by.field_70462_a) {
                    if (invStack.func_77973_b() == ModItems.SEALED_KNOT) {

                        // Cancelling the event leaves the stack on the ground.
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }
    }
