package net.Jalverix.zitoenpiece.data.impeldown;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.events.impeldown.LaborEvent;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles post-login logic for escapees.
 * <p>
 * Key behaviors:
 * <ul>
 *   <li>A pending free from {@link ImpelDownConfig} is consumed first and takes
 *       precedence over recapture.</li>
 *   <li>Otherwise escapees are sent back via
 *       {@link ImpelDownService#recaptureToCell(ServerPlayerEntity)}.</li>
 *   <li>Imprisoned players get a prison pickaxe re-issued if labor is active.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class PrisonerLoginHandler {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        IPrisonerData data = PrisonerCapability.get(player);
        // Only escapees go further. An imprisoned non-escapee gets neither the pickaxe nor
        // recapture here.
        if (data == null || !data.isEscapee()) return;

        // The pending free is checked before recapture and consumed when found, so it applies to a
        // single login.
        ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());

        // Pending free: restore items and open the cell without recapture
        if (config.consumePendingFree(player.func_110124_au())) {
            // If a free is consumed while the player is not imprisoned, nothing else happens and
            // recapture is skipped.
            if (data.isImprisoned()) {
                ImpelDownInventory.restore(player, data);
                data.setImprisoned(false);
                // Escapee stays true, so after the cell opens the player is still treated as an
                // escapee.
                data.setEscapee(true);
                data.clearStatsSnapshots();
                player.func_145747_a(
                        new StringTextComponent(
                                TextFormatting.WHITE + "Your cell was opened while you were away. Escape to the surface!"),
                        player.func_110124_au());
            }
            return;
        }

        // Re-issue prison pickaxe if labor is active
        if (data.isImprisoned() && LaborEvent.isActive())
            LaborEvent.givePickaxe(player);

        // Escapees are recaptured on login.
        ImpelDownService.recaptureToCell(player);
    }
}
