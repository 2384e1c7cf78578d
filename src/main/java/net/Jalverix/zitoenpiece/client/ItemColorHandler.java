/*
 * Registers AncientPaperItem::getColor as the color provider for ANCIENT_PAPER when the client
 * fires the item color event on the mod bus. After this, the tint of that item comes from the
 * getColor method, and the item has no other provider here.
 */
package net.Jalverix.zitoenpiece.client;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.items.AncientPaperItem;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.util.IItemProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles item color providers for colored items
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ItemColorHandler {

    @SubscribeEvent
    public static void onItemColors(ColorHandlerEvent.Item event) {
        ItemColors itemColors = event.getItemColors();

        // Register color provider for Ancient Paper
        itemColors.func_199877_a(AncientPaperItem::getColor, new IItemProvider[]{ModItems.ANCIENT_PAPER});
    }
}
