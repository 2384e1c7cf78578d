package net.Jalverix.zitoenpiece.blades.cursedblades;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles blade rebellion: when the cursed blade has flagged the next attack
 * as cancelled, the attack is cancelled and the flag is cleared.
 *
 * Runs at highest priority so the cancellation happens before other handlers.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CursedBladeRebellionHandler {

    /**
     * Highest priority so the attack is cancelled before any other handler acts on it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(AttackEntityEvent event) {
        PlayerEntity player = event.getPlayer();
        ItemStack weapon = player.func_184614_ca();

        if (!CursedBladeUtils.isCursed(weapon)) {
            return;
        }

        // Stacks without the capability are left alone, and the stack-level isCursed check alone
        // never cancels an attack.
        weapon.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            if (!data.isCursed()) {
                return;
            }

            // Clearing the flag after cancelling means each flag blocks exactly one attack. The
            // next one goes through unless something sets it again.
            if (data.isAttackCancelled()) {
                event.setCanceled(true);
                data.setAttackCancelled(false);
            }
        });
    }
}
