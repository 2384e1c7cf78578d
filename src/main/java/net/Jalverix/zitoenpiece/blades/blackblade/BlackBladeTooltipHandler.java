/*
 * Rewrites the tooltip of black blade stacks. The first line is replaced with a dark purple copy
 * of its text, and a bold dark purple "Black Blade" line is inserted right after it.
 */
package net.Jalverix.zitoenpiece.blades.blackblade;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Colours a black blade's name dark purple and adds a bold "Black Blade" line below it.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class BlackBladeTooltipHandler {
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.func_190926_b()) return;
        if (!BlackBladeUtils.isBlackBlade(stack)) return;

        List<ITextComponent> tooltip = event.getToolTip();

        // The name line is rebuilt from its plain string, so any style on the original component
        // is replaced by the colour prefix alone.
        if (!tooltip.isEmpty())
        {
            String originalName = tooltip.get(0).getString();
            tooltip.set(0, new StringTextComponent(TextFormatting.DARK_PURPLE + originalName));
        }
        // Index 1 places the label directly beneath the name line.
        tooltip.add(1, new StringTextComponent(TextFormatting.DARK_PURPLE + "" + TextFormatting.BOLD + "Black Blade"));
    }
}
