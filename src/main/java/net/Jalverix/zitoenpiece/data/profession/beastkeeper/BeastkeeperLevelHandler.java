/*
 * Announces a Beastkeeper level-up with a chat title line and an optional unlock note. It also
 * calls the shared profession ability hook and plays a sound at the player's position.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.ProfessionTitles;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

public class BeastkeeperLevelHandler {

    /**
     * Assumes the level rose by exactly one, passing newLevel - 1 as the previous level. The
     * ability hook is skipped when the player has no profession, but the message and sound still
     * play.
     */
    public static void onLevelUp(ServerPlayerEntity player, int newLevel) {
        sendLevelUpMessage(player, newLevel);

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData != null && profData.hasProfession()) {
            ProfessionAbilityHelper.onProfessionLevelUp(player, newLevel - 1, newLevel);
        }

        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * The title comes from ProfessionTitles under the beastkeeper key. The second, grey line is
     * sent only when getUnlockMessage has text for this level.
     */
    private static void sendLevelUpMessage(ServerPlayerEntity player, int newLevel) {
        String title = ProfessionTitles.getTitle("beastkeeper", newLevel);
        String unlockMessage = getUnlockMessage(newLevel);

        player.func_145747_a(new StringTextComponent("§6§l[BEASTKEEPER] §r§eYou are now a " + title + "!")
                .func_240699_a_(TextFormatting.GOLD), Util.field_240973_b_);

        if (unlockMessage != null) {
            player.func_145747_a(new StringTextComponent("  §7" + unlockMessage), Util.field_240973_b_);
        }
    }

    /**
     * The text for levels 1 to 10 follows the thresholds BeastkeeperScaling uses: nurse from level
     * 4, its upgrades at 5 and 8, haki at 7 and emission at 10. Any other level returns null,
     * which suppresses the unlock line.
     */
    private static String getUnlockMessage(int level) {
        switch (level) {
            case 1:
                return "You can now tame animals! Use Release/Recall to summon your companion.";
            case 2:
                return "Your animal's stats have increased.";
            case 3:
                return "Your animal's stats have increased.";
            case 4:
                return "You learned Nurse! Heal your animal over time.";
            case 5:
                return "Nurse ability improved.";
            case 6:
                return "Your animal's stats have increased.";
            case 7:
                return "Your animal has awakened Busoshoku Haki!";
            case 8:
                return "Nurse ability improved.";
            case 9:
                return "Your animal's stats have increased.";
            case 10:
                return "Your animal has mastered Advanced Busoshoku Haki: Emission!";
            default:
                return null;
        }
    }
}
