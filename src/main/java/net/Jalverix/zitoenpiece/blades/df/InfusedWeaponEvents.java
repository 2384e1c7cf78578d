/*
 * Handles an infused weapon being thrown or picked up by a player. A toss stamps the stack with
 * the world's game time and hands the dropped entity to the tick handler for tracking. A pickup
 * either blocks a player rejected by canPlayerUseInfusedWeapon or moves ownership to the player
 * picking it up. The pickup listener runs at HIGH priority, after the HIGHEST fruit-limit check
 * and before default-priority listeners.
 */
package net.Jalverix.zitoenpiece.blades.df;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponEvents {

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        ItemStack stack = event.getEntityItem().func_92059_d();

        if (!InfusedWeaponUtils.isInfused(stack))
            return;

        PlayerEntity player = event.getPlayer();

        // The stamp is this world's game time, the value getDropTimestamp later returns and
        // isDropped tests.
        long gameTime = player.field_70170_p.func_82737_E();
        InfusedWeaponUtils.markAsDropped(stack, gameTime);

        InfusedWeaponTickHandler.trackDroppedWeapon(event.getEntityItem());

        player.func_145747_a(new StringTextComponent(TextFormatting.LIGHT_PURPLE +
                "Your infused weapon will despawn in 40 minutes if not picked up!"), Util.field_240973_b_);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onItemPickup(EntityItemPickupEvent event) {
        ItemStack stack = event.getItem().func_92059_d();

        if (!InfusedWeaponUtils.isInfused(stack))
            return;

        PlayerEntity player = event.getPlayer();

        if (!InfusedWeaponUtils.canPlayerUseInfusedWeapon(player)) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE +
                    "You cannot use this weapon, Devil Fruit users cannot wield infused weapons!"), Util.field_240973_b_);
            // Cancelling keeps the item on the ground and stops default-priority listeners, such
            // as the destruction handler's pickup record, from seeing this pickup.
            event.setCanceled(true);
            return;
        }

        // Reached only by players allowed to use the weapon, so a blocked player never becomes its
        // holder.
        InfusedWeaponUtils.transferOwnership(stack, player);
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity))
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
    }
}
