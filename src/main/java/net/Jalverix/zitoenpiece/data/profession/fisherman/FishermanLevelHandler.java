/*
 * Tells a Fisherman their profession level rose, then hands the same level change to the shared
 * profession ability helper. FishingEventHandler.awardXP calls it only when
 * ProfessionExpHelper.award reports a level-up, passing the level read before the award and the
 * level read after it. Each call sends one general chat line. It adds at most one milestone line,
 * chosen by the new level alone.
 */
package net.Jalverix.zitoenpiece.data.profession.fisherman;

import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Fisherman-specific level up handler.
 * Gives level up notifications with Fisherman-themed messages.
 */
public class FishermanLevelHandler {

    public static void onFishermanLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel) {
        // The title is read from data at call time, which is after the award has already applied
        // the new level.
        String title = data.getFormattedTitle();

        // Main notification
        player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: " +
                        TextFormatting.GREEN + "You have reached " + title + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"),
                Util.field_240973_b_);

        // Fisherman-specific milestones
        if (newLevel == 2) {
            // Each milestone matches newLevel exactly, so a jump from 1 to 3 in one award shows
            // only the level 3 line and skips this one.
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Bonus catch chance increased to " +
                    TextFormatting.AQUA + "33%" + TextFormatting.WHITE + "!"), Util.field_240973_b_);
        } else if (newLevel == 3) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You have unlocked " +
                    TextFormatting.AQUA + "Child of the Sea" + TextFormatting.WHITE +
                    " passive! Rare catches now give bonus XP!"), Util.field_240973_b_);
        } else if (newLevel == 4) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "New bait unlocked: " +
                    TextFormatting.AQUA + "Shrimp Bait" + TextFormatting.WHITE + "! Use Gather to craft it."),
                    Util.field_240973_b_);
        } else if (newLevel == 5) {
            // The percentages in these lines are fixed text. The real chances come from
            // ChildOfTheSeaAbility, so any change to those values must also be made here by hand.
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Bonus catch chance increased to " +
                    TextFormatting.AQUA + "43%" + TextFormatting.WHITE + "!"), Util.field_240973_b_);
        } else if (newLevel == 7) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "New bait unlocked: " +
                    TextFormatting.AQUA + "Glowing Bait" + TextFormatting.WHITE + "! Use Gather to craft it."),
                    Util.field_240973_b_);
        } else if (newLevel == 9) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Bonus catch chance increased to " +
                    TextFormatting.AQUA + "57%" + TextFormatting.WHITE + "! Rare XP multiplier now 3x!"),
                    Util.field_240973_b_);
        } else if (newLevel == 10) {
            // Levels 1, 6 and 8 have no branch, so players reaching them get only the general line
            // above.
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD +
                    "You have mastered fishing! Maximum bonus catch chance (60%) achieved!"),
                    Util.field_240973_b_);
        }

        // This runs on every level-up, milestone or not. It receives both levels so that it sees
        // the whole range crossed.
        ProfessionAbilityHelper.onProfessionLevelUp(
                player, oldLevel, newLevel);

    }
}
