/*
 * Gives each player entity a conviction capability and keeps its contents when a player is cloned.
 * onAttach adds a ConvictionProvider under KEY to PlayerEntity objects only. onClone copies the
 * old body's data into the new one by a serializeNBT and deserializeNBT round trip, so every field
 * ConvictionData serializes carries over.
 */
package net.Jalverix.zitoenpiece.data.revo;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ConvictionAttachHandler {

    public static final ResourceLocation KEY = new ResourceLocation("zitoenpiece", "conviction");

    @SubscribeEvent
    public static void onAttach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(KEY, new ConvictionProvider());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onClone(PlayerEvent.Clone event) {
        // Without revive, the original's lookup could miss, and ConvictionCapability.get would
        // then return a fresh default object, so the new player would copy default values.
        event.getOriginal().revive();
        IConvictionData oldData = ConvictionCapability.get(event.getOriginal());
        IConvictionData newData = ConvictionCapability.get(event.getPlayer());
        if (oldData instanceof ConvictionData && newData instanceof ConvictionData) {
            ((ConvictionData) newData).deserializeNBT(((ConvictionData) oldData).serializeNBT());
        }
    }
}
