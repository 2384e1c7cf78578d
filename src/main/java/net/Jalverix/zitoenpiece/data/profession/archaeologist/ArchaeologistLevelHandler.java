/*
 * Sends a player the chat notices for an Archaeologist promotion. ArchaeologistHandler.awardXp
 * calls it only when ProfessionExpHelper.award reports a level-up, passing the level read before
 * and after the award. A purple-and-green banner is always sent first, then an unlock message if
 * the new level is one of the milestone levels, and then the shared level-up notice from
 * ProfessionAbilityHelper.
 */
package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Announces Archaeologist promotions: chat banner, notices for what unlocks at
 * levels 3, 5, 7 and 10, plus the generic notice via {@link ProfessionAbilityHelper}.
 */
public final class ArchaeologistLevelHandler {
    private ArchaeologistLevelHandler() {}

    public static void onArchaeologistLevelUp(ServerPlayerEntity player, IProfessionData data,
                                              int oldLevel, int newLevel) {
        // The title is read at call time, and awardXp calls this method only after the award has
        // already been applied to the data.
        String title = data.getFormattedTitle();

        player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE   + "PROFESSION LEVEL INCREASED: "
                        + TextFormatting.GREEN + "You have reached "
                        + title                + TextFormatting.GREEN
                        + " (Lv. "             + newLevel + ")!"
        ), Util.field_240973_b_);

        // Milestones match the new level exactly, so a gain that skips one sends no message for
        // it. For example, going from level 2 to level 4 gives no Keen Eye notice, only the banner
        // and the generic notice.
        if (newLevel == 3) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "You have unlocked " + TextFormatting.AQUA
                            + "Keen Eye" + TextFormatting.WHITE
                            + " passive! Ordinary digging may now turn up relics."
            ), Util.field_240973_b_);
        } else if (newLevel == 5) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "You have unlocked " + TextFormatting.AQUA
                            + "Decipher" + TextFormatting.WHITE
                            + "! Ancient Texts can now be read."
            ), Util.field_240973_b_);
        } else if (newLevel == 7) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "Your eye has sharpened: " + TextFormatting.AQUA
                            + "rarer finds" + TextFormatting.WHITE + " now surface while digging."
            ), Util.field_240973_b_);
        } else if (newLevel == 10) {
            // Level 10 is the only milestone that sends two lines: a bold gold heading, then the
            // Poneglyph instruction.
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GOLD + "" + TextFormatting.BOLD + "The old script finally makes sense."
            ), Util.field_240973_b_);
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "You can now read " + TextFormatting.GOLD + "Poneglyphs"
                            + TextFormatting.WHITE + " with an unused Ancient Paper in hand."
            ), Util.field_240973_b_);
        }

        // The generic level-up notice comes last, after the specific unlock messages above.
        ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }

}
