package net.Jalverix.zitoenpiece.blades.blackblade;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * While a Black Blade is held in the main hand and Imbuing is active:
 *   - Every tick, REDUCE hakiOveruse by 1 (while it is above 0).
 */

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class BlackBladeOveruseHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Unlike the once-per-second gain, this runs on every END-phase tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        ItemStack mainHand = player.func_184614_ca();
        if (mainHand.func_190926_b() || !BlackBladeUtils.isBlackBlade(mainHand)) return;

        if (!HakiHelper.hasImbuingActive(player, false, false)) return;

        IHakiData hakiData = HakiDataCapability.get(player);

        // Reduce haki overuse each tick imbuing is active on a black blade.
        if (hakiData.getHakiOveruse() > 0) {
            hakiData.alterHakiOveruse(-1);
        }
    }
}
