/*
 * Clears a player's disguise and tells them in red text that their cover is blown whenever another
 * server player hurts them while disguised; nothing changes when the victim has no disguise data
 * or is not disguised.
 */
package net.Jalverix.zitoenpiece.events.disguise;

import net.Jalverix.zitoenpiece.data.disguise.DisguiseCapability;
import net.Jalverix.zitoenpiece.data.disguise.DisguiseHelper;
import net.Jalverix.zitoenpiece.data.disguise.IDisguiseData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Breaks disguise automatically when the disguised player takes damage
 * from another player (i.e. they were revealed).
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DisguiseEventHandler {

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        // The damage source's entity must also be a server player, so damage with no such entity,
        // or damage from mobs, leaves the disguise in place.
        if (!(event.getSource().func_76346_g() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity victim = (ServerPlayerEntity) event.getEntityLiving();
        IDisguiseData data = DisguiseCapability.get(victim);
        // A missing capability is handled the same as not being disguised.
        if (data == null || !data.isDisguised()) return;

        // The disguised player has been attacked by another player — break cover
        DisguiseHelper.clear(victim);
        victim.func_145747_a(
                new StringTextComponent(
                        net.minecraft.util.text.TextFormatting.RED + "Your cover is blown."),
                victim.func_110124_au());
    }
}
