package net.Jalverix.zitoenpiece.blades.blackblade;

import net.minecraft.item.Item;
import net.minecraft.item.ItemModelsProperties;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.items.weapons.ModSwordItem;

/**
 * Hooks up the "haki" item property that drives model selection.
 * Runs on the CLIENT only.
 *
 * The property is 1.0 for black blades or while imbuing is active, otherwise 0.0,
 * so item models can switch via an "overrides" entry for predicate "haki".
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BlackBladeModelHandler {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Deferred so the registration runs on the main thread rather than in the parallel setup
        // phase.
        event.enqueueWork(() -> {
            int count = 0;
            for (Item item : ForgeRegistries.ITEMS) {
                // Only ModSwordItem items get the "haki" property; other weapons can still become
                // black blades without a model switch.
                if (!(item instanceof ModSwordItem)) continue;
                ResourceLocation itemId = item.getRegistryName();
                if (itemId == null) continue;

                ItemModelsProperties.func_239418_a_(
                        item,
                        new ResourceLocation("haki"),
                        (stack, world, entity) -> {
                            // The black blade flag is checked before imbuing, so a black blade
                            // shows the 1.0 model regardless of the holder.
                            if (stack.func_190926_b()) return 0f;
                            if (BlackBladeUtils.isBlackBlade(stack)) return 1.0f;
                            if (HakiHelper.hasImbuingActive(entity)) return 1.0f;
                            return 0.0f;
                        }
                );
                count++;
            }
        });
    }
}
