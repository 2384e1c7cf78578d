/*
 * Sends a Scout the level-up messages and then refreshes their profession abilities. After the
 * level announcement it reads Investigate's range, intel count and cooldown for the new level,
 * adds one milestone line for levels 4, 5, 7, 8 or 10, and always prints the stats line. It ends
 * by calling ProfessionAbilityHelper.onProfessionLevelUp with both levels.
 */
package net.Jalverix.zitoenpiece.data.profession.scout;

import net.Jalverix.zitoenpiece.abilities.profession.scout.InvestigateAbility;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Handles Scout level-up events with unified flowing messages.
 */
public class ScoutLevelHandler {

    public static void onScoutLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel) {
        String title = data.getFormattedTitle();

        // Unified Level-Up notification
        player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: " +
                TextFormatting.GREEN + "You have reached " + title + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"
        ), player.func_110124_au());

        // Level-specific stat/ability changes
        float range = InvestigateAbility.getRange(newLevel);
        // Range is printed later with no decimals, rounded half up, so 12.5 shows as 13; pieces is
        // printed as returned.
        int pieces = InvestigateAbility.getIntelCount(newLevel);
        // Cooldown ticks divided by 20 and truncated, e.g. 1210 ticks gives 60 s.
        int cooldownSec = (int)(InvestigateAbility.getCooldown(newLevel) / 20.0F);

        // Notable milestones
        switch (newLevel) {
            // Only these exact levels get a milestone line; any other level, or one skipped by a
            // multi-level jump, gets none.
            case 4:
                // The piece counts in these lines are fixed text, separate from getIntelCount,
                // which supplies the number in the stats line.
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.WHITE + "Investigate upgraded: " + TextFormatting.AQUA + "Now extracts 2 intel pieces!"
                ), player.func_110124_au());
                break;
            case 5:
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.WHITE + "New passive: " + TextFormatting.AQUA + "Stealth" + TextFormatting.WHITE + " - 50% chance target is not notified!"
                ), player.func_110124_au());
                break;
            case 7:
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.WHITE + "Investigate upgraded: " + TextFormatting.AQUA + "Now extracts 3 intel pieces!"
                ), player.func_110124_au());
                break;
            case 8:
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.WHITE + "New ability: " + TextFormatting.AQUA + "Category Targeting" + TextFormatting.WHITE + " - Choose which intel category to investigate!"
                ), player.func_110124_au());
                break;
            case 10:
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.GOLD + "" + TextFormatting.BOLD + "You have mastered the art of intelligence!"
                ), player.func_110124_au());
                break;
        }

        // Always show current stats
        player.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + "Range: " + String.format("%.0f", range) + " | Pieces: " + pieces + " | Cooldown: " + cooldownSec + "s"
        ), player.func_110124_au());

        // Refresh all abilities to update descriptions/values for new level
        net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }
}
