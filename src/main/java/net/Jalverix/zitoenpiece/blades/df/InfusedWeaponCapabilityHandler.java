/*
 * Attaches an InfusedWeaponProvider under the id zitoenpiece:infused_weapon_data when Forge
 * gathers capabilities for a non-empty ItemStack that GradeHelper classifies as a weapon.
 */
package net.Jalverix.zitoenpiece.blades.df;

import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Capability attach handler for infused weapons.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponCapabilityHandler {
    
    private static final ResourceLocation CAPABILITY_ID = 
        new ResourceLocation("zitoenpiece", "infused_weapon_data");
    
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
        ItemStack stack = event.getObject();
        
        if (stack.func_190926_b()) return;
        
        if (isWeapon(stack)) {
            event.addCapability(CAPABILITY_ID, new InfusedWeaponProvider(stack));
        }
    }
    
    /**
     * Public, so other code can use the same test that decides which stacks carry the capability.
     */
    public static boolean isWeapon(ItemStack stack) {
        return GradeHelper.isWeapon(stack);
    }
}
