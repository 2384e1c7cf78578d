package net.Jalverix.zitoenpiece.events.hakuba;

import net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaCapability;
import net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaProvider;
import net.Jalverix.zitoenpiece.data.entity.hakuba.IHakubaData;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Attaches the {@link net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaCapability}
 * to all {@link PlayerEntity} instances.
 *
 * <p>The {@code Clone} event fires on both death and End portal travel. Data is
 * only transferred when the clone is not caused by a death.</p>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakubaCapabilityEvents
{
    private static final ResourceLocation HAKUBA_CAP_ID =
            new ResourceLocation("zitoenpiece", "hakuba");

    /**
     * Every player entity gets its own fresh provider; other entities never carry Hakuba data.
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event)
    {
        if (event.getObject() instanceof PlayerEntity)
        {
            event.addCapability(HAKUBA_CAP_ID, new HakubaProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event)
    {
        // Only clones that are not caused by death copy data. After a death, the new player keeps
        // the fresh provider's defaults.
        if (event.isWasDeath()) return;
        IHakubaData oldCap = HakubaCapability.get(event.getOriginal());
        IHakubaData newCap = HakubaCapability.get(event.getPlayer());
        // If either side lacks the capability, nothing is copied.
        if (oldCap != null && newCap != null)
        {
            // The serialize/deserialize round trip fills the new instance from the old one instead
            // of sharing the old object.
            newCap.deserializeNBT(oldCap.serializeNBT());
        }
    }
}
