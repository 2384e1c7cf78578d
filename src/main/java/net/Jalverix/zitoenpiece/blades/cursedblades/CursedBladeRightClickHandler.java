package net.Jalverix.zitoenpiece.blades.cursedblades;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Shift+Right-Click to purify a cursed blade.
 * Allows the player to remove the curse from their cursed blade.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CursedBladeRightClickHandler {

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        PlayerEntity player = event.getPlayer();
        ItemStack stack = event.getItemStack();
        
        // Purifying runs only on the server side, so the curse is removed and the messages are
        // sent once.
        if (player.field_70170_p.field_72995_K) return;
        
        // Must be sneaking to purify
        if (!player.func_225608_bj_()) return;
        
        // Item must be cursed
        if (!CursedBladeUtils.isCursed(stack)) return;
        
        // Player must have Voice of All Things
        if (!CursedBladeUtils.hasVoiceOfAllThings(player)) {
            // The true flag sends the message to the action bar instead of chat.
            player.func_146105_b(new StringTextComponent("§7§oThe blade refuses to listen..."), true);
            return;
        }
        
        // Player must be in Voice of All Things form
        if (!CursedBladeUtils.isVoiceOfAllThingsActive(player)) {
            // Owning Voice of All Things is checked before whether it is active, so each case gets
            // its own message.
            player.func_146105_b(new StringTextComponent("§7§oYou must be listening to hear the blade..."), true);
            return;
        }
        
        // PURIFY THE BLADE!
        CursedBladeUtils.removeCurse(stack);
        
        // With a null player argument, the sound plays for everyone nearby, the purifying player
        // included.
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), 
            SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 1.0F, 1.2F);
        
        player.func_146105_b(
            new StringTextComponent("§b§lYour voice reaches the blade. The curse fades away."), false);
        
        // Cancelling with SUCCESS stops the item's normal right-click use once the curse has been
        // removed.
        event.setCanceled(true);
        event.setCancellationResult(ActionResultType.SUCCESS);
    }
}
