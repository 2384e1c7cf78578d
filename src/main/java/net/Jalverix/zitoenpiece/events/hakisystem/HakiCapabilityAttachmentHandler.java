/*
 * Attaches HakiDataCapability to every player under the zitoenpiece:haki_data key. When a player
 * is cloned, it copies that data to the new player. The copy goes through the capability's
 * storage: the old data is written to a compound tag, and that same tag is read into the new data.
 * Only what the storage serializes survives the clone.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataProvider;

/**
 * Attaches HakiDataCapability to players and copies it to the new player
 * on clone through the capability's NBT storage.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HakiCapabilityAttachmentHandler {

    @SubscribeEvent
    public static void attachCapability(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            // Added with no presence check, unlike the handler that attaches the addon's own
            // capabilities.
            event.addCapability(
                new ResourceLocation("zitoenpiece", "haki_data"),
                new HakiDataProvider()
            );
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // Nothing is copied unless both the old and the new player expose the capability. After a
        // death this relies on the old player already having been revived by the HIGHEST-priority
        // clone handler.
        oldPlayer.getCapability(HakiDataCapability.INSTANCE).ifPresent(oldData -> {
            newPlayer.getCapability(HakiDataCapability.INSTANCE).ifPresent(newData -> {
                // The cast assumes the storage writes a CompoundNBT. Both writeNBT and readNBT get
                // a null side.
                CompoundNBT nbt = (CompoundNBT) HakiDataCapability.INSTANCE
                    .getStorage().writeNBT(HakiDataCapability.INSTANCE, oldData, null);
                HakiDataCapability.INSTANCE
                    .getStorage().readNBT(HakiDataCapability.INSTANCE, newData, null, nbt);
            });
        });
    }
}
