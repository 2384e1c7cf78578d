/*
 * Attaches an AgeProvider to every player entity when its capabilities are gathered, under the id
 * zitoenpiece:age_data, so each player carries its own AgeData.
 */
package net.Jalverix.zitoenpiece.data.age;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AgeCapabilityAttacher {

    private static final ResourceLocation AGE_CAP_ID = new ResourceLocation("zitoenpiece", "age_data");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            // Players that already expose the capability are skipped, so a second provider is
            // never added under the same id.
            if (!event.getObject().getCapability(AgeCapability.CAPABILITY).isPresent()) {
                event.addCapability(AGE_CAP_ID, new AgeProvider());
            }
        }
    }
}
