/*
 * Sends level-up chat messages to a shipwright, then hands off to the shared profession level-up
 * handling. CarpenterHandler calls it with the levels before and after an experience award. Only
 * newLevel selects the messages, while oldLevel is just passed on. Levels 3 and 5 report the
 * carpenter speed and extra-log percentages, levels 5 and 10 also announce boat bonuses, level 10
 * uses fixed text, and every other level gets a one-line summary.
 */
package net.Jalverix.zitoenpiece.data.profession.shipwright;

import net.Jalverix.zitoenpiece.abilities.profession.shipwright.CarpenterAbility;
import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * 船大工升级处理器
 */
public class ShipwrightLevelHandler {

    /**
     * 当船大工升级时调用该处理器。
     */
    public static void onShipwrightLevelUp(ServerPlayerEntity player, IProfessionData data,
                                           int oldLevel, int newLevel) {
        String title = data.getFormattedTitle();

        // 1. 发送升级聊天消息
        player.func_145747_a(new StringTextComponent(TextFormatting.LIGHT_PURPLE + 
                "PROFESSION LEVEL INCREASED: " + TextFormatting.GREEN + "You have reached " + 
                title + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"), 
                player.func_110124_au());
        
        // 2. 显示当前树木采伐能力的详细介绍
        float speedBonus = (CarpenterAbility.getSpeedMultiplier(newLevel) - 1.0f) * 100;
        // Both values become whole percentages by truncation with the int casts below. For
        // example, a multiplier of 1.25 gives 25 and a chance of 0.333 gives 33.
        double logChance = CarpenterAbility.getExtraLogChance(newLevel) * 100;
        
        // Only an exact newLevel of 3, 5 or 10 gets the special messages.
        if (newLevel == 3) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Carpenter upgraded: " + 
                    TextFormatting.YELLOW + (int)speedBonus + "% wood cutting speed, " + 
                    (int)logChance + "% extra log chance!"), player.func_110124_au());
                    
        } else if (newLevel == 5) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Carpenter upgraded: " + 
                    TextFormatting.YELLOW + (int)speedBonus + "% wood cutting speed, " + 
                    (int)logChance + "% extra log chance!"), player.func_110124_au());
            // These figures match ShipwrightBoatHelper at level 5: 1.0 + 5 × 0.03 = 1.15 speed and
            // +5 durability. They are fixed text, so changing the helper's formulas means changing
            // this text as well.
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Boats you build now have " + 
                    TextFormatting.AQUA + "+15% speed and +5 durability!"), player.func_110124_au());
                    
        } else if (newLevel == 10) {
            // The level-10 messages use fixed text, not the computed percentages.
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD + 
                    "You have mastered shipbuilding!"), player.func_110124_au());
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Carpenter maxed: " + 
                    TextFormatting.YELLOW + "50% speed, guaranteed +1 log, 25% chance +2 logs!"), player.func_110124_au());
            // At level 10 the helper gives 1.0 + 10 × 0.03 = 1.30 speed and +10 durability, which
            // matches this text.
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Boats you build now have " + 
                    TextFormatting.AQUA + "+30% speed and +10 durability!"), player.func_110124_au());
        } else {
             // The log-chance part is left out when the chance is zero, so the line then shows
             // only the speed bonus.
             player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Wood cutting: +" + 
                    (int)speedBonus + "% speed" + (logChance > 0 ? ", " + (int)logChance + "% extra logs" : "")), player.func_110124_au());
        }
        
        // 3. 通用职业升级处理
        ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }
}
