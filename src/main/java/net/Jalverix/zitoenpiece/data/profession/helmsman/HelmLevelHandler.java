/*
 * Sends level-up chat messages for a helmsman and then passes the level change to
 * ProfessionAbilityHelper. Every call first sends the title line. It then sends one extra line
 * chosen by the new level. The extra line is a fixed milestone message for levels 2, 5, 7 and 10,
 * and a generic boat-speed line for any other level.
 */
package net.Jalverix.zitoenpiece.data.profession.helmsman;

import net.Jalverix.zitoenpiece.abilities.profession.helmsman.SteadyHelmAbility;
import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

public class HelmLevelHandler {

	public static void onHelmLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel) {
		String title = data.getFormattedTitle();
		player.func_145747_a(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: "
				+ TextFormatting.GREEN + "You have reached " + title + TextFormatting.GREEN + " (Lv. " + newLevel
				+ ")!"), Util.field_240973_b_);

		// The bonus is shown as a whole percentage. For example, a multiplier of 1.25 gives 25.0,
		// which `%.0f` prints as "25".
		float speedPercent = (SteadyHelmAbility.getBoatSpeedMultiplier(newLevel) - 1.0f) * 100f;

		// Only newLevel picks the message. If one award jumps from level 4 to level 6, the level 5
		// unlock message is never shown and the generic speed line appears instead.
		if (newLevel == 2) {
			player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Steady Helm: boat speed now "
					+ TextFormatting.AQUA + "+" + String.format("%.0f", speedPercent) + "%" + TextFormatting.WHITE
					+ "!"), Util.field_240973_b_);
		} else if (newLevel == 5) {
			player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You have unlocked "
					+ TextFormatting.AQUA + "Full Throttle" + TextFormatting.WHITE
					+ "! Activate for a massive speed burst while in a boat!"), Util.field_240973_b_);
		} else if (newLevel == 7) {
			player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Full Throttle cooldown reduced! "
					+ TextFormatting.AQUA + "Steady Helm now +" + String.format("%.0f", speedPercent) + "% speed!"),
					Util.field_240973_b_);
		} else if (newLevel == 10) {
			player.func_145747_a(new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD
					+ "You have mastered the helm! Maximum boat speed and 8-second Full Throttle!"),
					Util.field_240973_b_);
		} else {
			player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Boat speed: +"
					+ String.format("%.0f", speedPercent) + "%"), Util.field_240973_b_);
		}
		// This runs after all messages are sent, with both levels, so the helper can act on the
		// whole range that was crossed.
		ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
	}
}
