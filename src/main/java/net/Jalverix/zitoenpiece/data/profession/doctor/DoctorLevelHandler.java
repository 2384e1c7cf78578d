/*
 * Announces a doctor's new profession level in chat, then forwards the change to
 * ProfessionAbilityHelper.onProfessionLevelUp. Each level-up first sends a headline with the
 * formatted title and new level. The switch then adds unlock or upgrade lines whose percentages
 * are computed from DoctorScaling at call time, so the text follows the scaling values rather than
 * fixed numbers. It is reached from DoctorXPHandler.awardXP after an award reports a level gain.
 */
package net.Jalverix.zitoenpiece.data.profession.doctor;

import net.Jalverix.zitoenpiece.abilities.profession.doctor.DoctorScaling;
import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * 医生升级处理器 - 处理医生等级提升效果
 */
public class DoctorLevelHandler {
    
    /**
     * 医生升级时的处理函数
     */
    public static void onDoctorLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel) {
        String title = data.getFormattedTitle();
        
        player.func_145747_a(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: " + 
            TextFormatting.GREEN + "You have reached " + title + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"), 
            player.func_110124_au());
        
        // Only newLevel's case runs, so if one award crosses several levels, the messages for the
        // skipped levels are not sent. Levels outside 1 to 10 get only the headline.
        switch (newLevel) {
            case 1:
                player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You have unlocked " + 
                    TextFormatting.YELLOW + "First Aid" + TextFormatting.WHITE + "! You can heal other players and their lost limbs."), 
                    player.func_110124_au());
                break;
                
            case 2:
                // A multiplier becomes a bonus percentage by subtracting 1, scaling by 100 and
                // truncating with the int cast. A multiplier of 1.15f prints +14, because the
                // float result is 14.999998 rather than 15.
                float healSpeed2 = (DoctorScaling.getHealSpeedMultiplier(2) - 1.0f) * 100;
                float healAmount2 = (DoctorScaling.getHealAmountMultiplier(2) - 1.0f) * 100;
                player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "First Aid upgraded: " + 
                    TextFormatting.GREEN + "+" + (int)healSpeed2 + "% heal speed, +" + (int)healAmount2 + "% healing!"), 
                    player.func_110124_au());
                break;
                
            case 3:
                player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You have unlocked " + 
                    TextFormatting.YELLOW + "Doping" + TextFormatting.WHITE + "! Inject allies with performance-enhancing medicine."), 
                    player.func_110124_au());
                break;
                
            case 4:
                // The duration is divided by 20 with integer division before it is printed as
                // seconds, so 300 gives 15 and 319 also gives 15.
                int dopingDuration4 = DoctorScaling.getDopingDuration(4) / 20;
                // A cooldown multiplier below 1 is shown as a reduction: 0.9 gives (1 - 0.9) *
                // 100, about 10, printed as -10%. The suffix is left out when the result is not
                // positive.
                float dopingCd4 = (1.0f - DoctorScaling.getDopingCooldownMultiplier(4)) * 100;
                player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Doping upgraded: " + 
                    TextFormatting.AQUA + dopingDuration4 + "s duration" + (dopingCd4 > 0 ? ", -" + (int)dopingCd4 + "% cooldown" : "") + "!"), 
                    player.func_110124_au());
                break;
                
            case 5:
                float healSpeed5 = (DoctorScaling.getHealSpeedMultiplier(5) - 1.0f) * 100;
                float healAmount5 = (DoctorScaling.getHealAmountMultiplier(5) - 1.0f) * 100;
                float firstAidCd5 = (1.0f - DoctorScaling.getFirstAidCooldownMultiplier(5)) * 100;
                player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "First Aid upgraded: " + 
                    TextFormatting.GREEN + "+" + (int)healSpeed5 + "% speed, +" + (int)healAmount5 + "% healing, -" + (int)firstAidCd5 + "% cooldown!"), 
                    player.func_110124_au());
                break;
                
            case 6:
                player.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "First Aid Mastery: " + 
                    TextFormatting.WHITE + "You can now " + TextFormatting.GREEN + "instantly heal lost limbs" + TextFormatting.WHITE + " of others!"), 
                    player.func_110124_au());
                break;
                
            case 7:
                int dopingDuration7 = DoctorScaling.getDopingDuration(7) / 20;
                // Unlike level 4, the cooldown part is always printed, so a multiplier of 1.0
                // would show -0%.
                float dopingCd7 = (1.0f - DoctorScaling.getDopingCooldownMultiplier(7)) * 100;
                player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Doping upgraded: " + 
                    TextFormatting.AQUA + dopingDuration7 + "s duration, -" + (int)dopingCd7 + "% cooldown!"), 
                    player.func_110124_au());
                break;
                
            case 8:
                // Durability multipliers use the same reduction formula as cooldowns, so 0.75
                // prints -25% consumption.
                float durability8 = (1.0f - DoctorScaling.getMedicBagDurabilityMultiplier(8)) * 100;
                player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Medic Bag Efficiency: " + 
                    TextFormatting.BLUE + "-" + (int)durability8 + "% durability consumption!"), 
                    player.func_110124_au());
                break;
                
            case 9:
                float durability9 = (1.0f - DoctorScaling.getMedicBagDurabilityMultiplier(9)) * 100;
                player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Medic Bag Mastery: " + 
                    TextFormatting.BLUE + "-" + (int)durability9 + "% durability consumption!"), 
                    player.func_110124_au());
                break;
                
            case 10:
                player.func_145747_a(new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD + "You have mastered medicine!"), 
                    player.func_110124_au());
                
                player.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "Walking Hospital: " + 
                    TextFormatting.WHITE + "You can now " + TextFormatting.GREEN + "heal your own lost limbs" + 
                    TextFormatting.WHITE + " when using medic bags!"), 
                    player.func_110124_au());
                
                // The summary reuses the per-level formulas at level 10, so the max-stats line
                // stays in step with DoctorScaling without copying its numbers.
                float finalHealSpeed = (DoctorScaling.getHealSpeedMultiplier(10) - 1.0f) * 100;
                float finalHealAmount = (DoctorScaling.getHealAmountMultiplier(10) - 1.0f) * 100;
                int finalDopingDuration = DoctorScaling.getDopingDuration(10) / 20;
                float finalDurability = (1.0f - DoctorScaling.getMedicBagDurabilityMultiplier(10)) * 100;
                
                player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Max stats: " + 
                    "+" + (int)finalHealSpeed + "% heal speed, +" + (int)finalHealAmount + "% healing, " +
                    finalDopingDuration + "s Doping, -" + (int)finalDurability + "% bag consumption"), 
                    player.func_110124_au());
                break;
        }
        
        // Runs after the switch for every level, including levels with no case, so the helper is
        // called only after all the messages have been sent.
        ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }
}
