/*
 * Registers the capability under the id zitoenpiece:knockdown for every entity that is a player.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.data.entity.knockdown.IJalverixKnockdown;
import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownProvider;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Attaches the knockdown capability to players and copies its state when a player is cloned without dying. */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class KnockdownCapabilityEvents {

    private static final ResourceLocation KNOCKDOWN_CAP_ID = new ResourceLocation("zitoenpiece", "knockdown");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(KNOCKDOWN_CAP_ID, new JalverixKnockdownProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // After a death the new player keeps its fresh default state. Otherwise the old state is
        // written to NBT and read into the new capability.
        if (event.isWasDeath()) return;
        IJalverixKnockdown oldCap = JalverixKnockdownCapability.get(event.getOriginal());
        IJalverixKnockdown newCap = JalverixKnockdownCapability.get(event.getPlayer());
        if (oldCap != null && newCap != null) {
            newCap.deserializeNBT(oldCap.serializeNBT());
        }
    }
}
