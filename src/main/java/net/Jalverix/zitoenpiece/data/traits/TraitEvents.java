/*
 * Attaches a TraitProvider to every living entity as it is created, under the zitoenpiece:traits
 * id. After a death, it copies the trait from the old player entity to the new one, so the value
 * outlives respawning.
 */
package net.Jalverix.zitoenpiece.data.traits;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Capability attachment + death persistence for trait capability.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class TraitEvents {

    private static final ResourceLocation TRAIT_CAP_ID =
            new ResourceLocation("zitoenpiece", "traits");

    private TraitEvents() {}

    // ------------------------------------------------------------------------
    //  Capability attachment
    // ------------------------------------------------------------------------

    /**
     * Attach the trait capability to ALL LivingEntities (players + NPCs).
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {

        // Non-living entities get no trait capability, so lookups on them come back empty.
        if (!(event.getObject() instanceof LivingEntity)) {
            return;
        }

        // Each entity gets its own provider and thus its own TraitData, starting with no trait.
        event.addCapability(TRAIT_CAP_ID, new TraitProvider());
    }

    /**
     * Preserve trait when player respawns after death.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {

        // Clones not caused by death return here, so this handler copies nothing for them.
        if (!event.isWasDeath()) return;

        PlayerEntity original = event.getOriginal();
        PlayerEntity clone = event.getPlayer();

        // The copy happens only when both the old and new player expose the capability.
        original.getCapability(TraitCapability.TRAIT_CAPABILITY).ifPresent(oldData ->
                clone.getCapability(TraitCapability.TRAIT_CAPABILITY).ifPresent(newData -> {

                    // When the old player had no trait, the clone keeps its fresh, unset value.
                    if (oldData.hasTrait()) {
                        newData.setTrait(oldData.getTrait());
                    }

                })
        );
    }
}
