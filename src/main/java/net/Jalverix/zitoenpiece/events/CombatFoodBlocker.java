/*
 * Stops players from using cooked Sea King Meat while WyHelper reports them in combat. The
 * right-click is cancelled with a FAIL result, and the explanatory chat message is sent only on
 * the side where field_72995_K is false.
 */
package net.Jalverix.zitoenpiece.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.items.CookedSeaKingMeatItem;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Prevents eating Sea King Meat while the player is in combat.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CombatFoodBlocker {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        PlayerEntity player = event.getPlayer();
        ItemStack stack = event.getItemStack();

        // Only check Sea King Meat
        if (!(stack.func_77973_b() instanceof CookedSeaKingMeatItem)) {
            // Any other item returns before the combat check, so right-clicks with other items are
            // never affected.
            return;
        }

        // If in combat, cancel
        if (WyHelper.isInCombat(player)) {
            if (!player.field_70170_p.field_72995_K) {
                player.func_145747_a(
                    new StringTextComponent("You cannot eat Sea King Meat while in combat!"),
                    player.func_110124_au()
                );
            }
            // Cancellation runs on both sides, so the use is refused everywhere, while the message
            // above is sent only once.
            event.setCanceled(true);
            event.setCancellationResult(ActionResultType.FAIL);
        }
    }
}
