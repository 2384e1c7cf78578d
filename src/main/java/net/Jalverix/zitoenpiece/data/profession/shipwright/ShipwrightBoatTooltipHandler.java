/*
 * On the client only, adds shipwright lines to the tooltip of any item carrying the built flag,
 * directly below the first line. In order, it adds a crafted banner, the builder and level when a
 * name is stored, the speed percentage, and the durability bonus. Lines that would show a bonus of
 * zero or less are left out.
 */
package net.Jalverix.zitoenpiece.data.profession.shipwright;

import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 船大工制造的船物品显示定制 Tooltip
 * 在物品悬停信息中显示建造者等级、速度加成和耐久度加成。
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class ShipwrightBoatTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // 仅限船大工制造的船
        if (!ShipwrightBoatHelper.isShipwrightBuilt(stack)) return;

        int level = ShipwrightBoatHelper.getShipwrightLevel(stack);
        String builder = ShipwrightBoatHelper.getBuilderName(stack);
        float speedBonus = ShipwrightBoatHelper.getSpeedBonus(stack);
        int durability = ShipwrightBoatHelper.getExtraDurability(stack);

        // Starting at index 1 places the added lines after the first tooltip entry, and
        // incrementing keeps them in the order they are added.
        int index = 1;
        event.getToolTip().add(index++,
                new StringTextComponent(TextFormatting.AQUA + "§lShipwright Crafted"));
        if (!builder.isEmpty()) {
            event.getToolTip().add(index++,
                    new StringTextComponent(TextFormatting.GRAY + "Built by: " + TextFormatting.WHITE + builder
                            + TextFormatting.GRAY + " (Lv." + level + ")"));
        }

        // 四舍五入，避免浮点误差导致百分比少 1
        int speedPercent = Math.round((speedBonus - 1.0f) * 100);
        // A multiplier of 1.0 or below gives 0 or less, so no speed line is shown. Level 1, stored
        // as 1.03, shows +3%.
        if (speedPercent > 0) {
            event.getToolTip().add(index++,
                    new StringTextComponent(TextFormatting.GREEN + "+" + speedPercent + "% Speed"));
        }

        // A durability bonus of 0, including the value for items without the flag, adds no line.
        if (durability > 0) {
            event.getToolTip().add(index++,
                    new StringTextComponent(TextFormatting.BLUE + "+" + durability + " Durability"));
        }
    }
}
