/*
 * Attaches a fresh CursedBladeProvider under the id zitoenpiece:cursed_blade_data to each item
 * stack that GradeHelper.isWeapon accepts, so any weapon can carry cursed blade data whether or
 * not it is cursed. Other stacks get no capability, and the ifPresent calls on them do nothing.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CursedBladeCapabilityHandler {

    private static final ResourceLocation CAPABILITY_ID = new ResourceLocation("zitoenpiece", "cursed_blade_data");

    @SubscribeEvent
    public static void attachItemCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
        ItemStack stack = event.getObject();
        if (GradeHelper.isWeapon(stack)) {
            event.addCapability(CAPABILITY_ID, new CursedBladeProvider());
        }
    }
}
