/*
 * On the client, adds a colored grade line to the tooltip of every gradeable item. A stack whose
 * grade was never set shows the gray Ungraded label.
 */
package net.Jalverix.zitoenpiece.blades.grades;

import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class GradeTooltipHandler {
    
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        
        // 只处理可评级的物品
        if (!GradeHelper.canBeGraded(stack)) {
            return;
        }
        
        // 获取评级信息
        WeaponGrade grade = GradeHelper.getGrade(stack);
        GradeHelper.isAppraised(stack);
        GradeHelper.isReappraiseUsed(stack);
        
        // 在物品名称后添加评级标签（在下一行）
        // 索引 1 是物品名称之后的位置
        int insertIndex = 1;
        // Inserting at index 1 needs at least one line already in the list; otherwise add throws
        // IndexOutOfBoundsException.
        event.getToolTip().add(insertIndex, new StringTextComponent(grade.getFormattedName()));
    }
}
