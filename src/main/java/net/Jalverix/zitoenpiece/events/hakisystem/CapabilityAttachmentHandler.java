/*
 * Attaches the awakening-stats, biography and dossier capabilities to every player entity when
 * Forge gathers its capabilities; other entity types get none. Each one is added only when the
 * player does not already report it.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.data.biography.BiographyCapability;
import net.Jalverix.zitoenpiece.data.dossier.DossierCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Attaches the data capabilities the addon needs to players, skipping any
 * that are already present.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CapabilityAttachmentHandler {
    
    @SubscribeEvent
    public static void attachCapability(AttachCapabilitiesEvent<Entity> event) {
        if(event.getObject() instanceof PlayerEntity) {
            // Each capability has its own presence check, so one that is already present does not
            // stop the other two from being attached.
            if(!event.getObject().getCapability(AwakeningStatsCapability.CAPABILITY).isPresent()) {
                event.addCapability(AwakeningStatsCapability.ID, new AwakeningStatsCapability());
            }
            if(!event.getObject().getCapability(BiographyCapability.CAPABILITY).isPresent()) {
                event.addCapability(BiographyCapability.ID, new BiographyCapability());
            }
            if(!event.getObject().getCapability(DossierCapability.CAPABILITY).isPresent()) {
                event.addCapability(DossierCapability.ID, new DossierCapability());
            }
        }
    }
}
