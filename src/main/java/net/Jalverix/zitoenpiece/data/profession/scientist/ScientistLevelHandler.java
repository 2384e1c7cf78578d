/*
 * Sends a Scientist the level-up messages and then refreshes their profession abilities. It always
 * announces the new level with the formatted title and derives the Brew duration and cooldown in
 * seconds for that level from BrewAbility. It then picks one message set: a Potion II notice at
 * level 5, a mastery notice at level 10, or a plain stats line otherwise. The final call to
 * ProfessionAbilityHelper.onProfessionLevelUp passes both levels on.
 */
package net.Jalverix.zitoenpiece.data.profession.scientist;

import net.Jalverix.zitoenpiece.abilities.profession.scientist.BrewAbility;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.TextFormatting;

/**
 * Handles Scientist-specific level-up logic.
 */
public class ScientistLevelHandler {
    public static void onScientistLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel) {
        String title = data.getFormattedTitle();

        // Unified Level-Up notification
        player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: " + 
                TextFormatting.GREEN + "You have reached " + title + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"
        ), player.func_110124_au());

        // Brew stats at the new level
        int durationSeconds = BrewAbility.getDuration(newLevel) / 20;
        // Both are tick counts divided by 20 and truncated, e.g. 610 ticks gives 30 s and 1210
        // ticks gives 60 s.
        int cooldownSeconds = (int)(BrewAbility.getCooldown(newLevel) / 20F);
        
        // Only the exact new level is matched; a jump from 4 straight to 6 shows just the general
        // line.
        if (newLevel == 5) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    TextFormatting.WHITE + "Brew upgraded: " + TextFormatting.AQUA + "30% chance for Potion II!"
            ), player.func_110124_au());
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    TextFormatting.GRAY + "Duration: " + durationSeconds + "s | Cooldown: " + cooldownSeconds + "s"
            ), player.func_110124_au());
        } 
        // Level 10 upgrade notification
        else if (newLevel == 10) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    TextFormatting.GOLD + "" + TextFormatting.BOLD + "You have mastered the science of brewing!"
            ), player.func_110124_au());
            // At level 10 the stats are folded into the maxed line instead of a separate gray one.
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    TextFormatting.WHITE + "Brew maxed: " + TextFormatting.AQUA + "50% chance for Potion II, " + durationSeconds + "s duration, " + cooldownSeconds + "s cooldown!"
            ), player.func_110124_au());
        }
        else {
            // General stats notification
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    TextFormatting.GRAY + "Brew: " + durationSeconds + "s duration, " + cooldownSeconds + "s cooldown"
            ), player.func_110124_au());
        }

        // Refresh all abilities to update descriptions/values for new level
        net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }
}
