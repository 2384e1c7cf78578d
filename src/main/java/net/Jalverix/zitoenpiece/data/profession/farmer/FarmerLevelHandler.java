package net.Jalverix.zitoenpiece.data.profession.farmer;

import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Farmer 직업 레벨업 표기
 * + Green Thumb, Harvest, Blessed unlock 표기.
 */
public final class FarmerLevelHandler {

    private FarmerLevelHandler() {
    }

    /**
     * 매 레벨업 마다 level up 메시지.
     * 추가로, 해당 레벨이 Green Thumb, Harvest, Blessed unlock 레벨일 경우 부연 설명문 삽입.
     *
     * @param player 플레이어
     * @param data 직업 데이터
     * @param oldLevel 이전 레벨업 값
     * @param newLevel 레벨업 된 새로운 값
     */
    public static void onFarmerLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel) {
        player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: "
                        + TextFormatting.GREEN + "You have reached "
                        + data.getFormattedTitle() + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"),
                Util.field_240973_b_);

        // Equality checks announce an unlock only when a level-up lands exactly on it. A jump such
        // as 2 to 4 skips the Green Thumb message. Because the branches are else-if, at most one
        // unlock message is sent per level-up.
        if (newLevel == FarmerTables.GREEN_THUMB_UNLOCK_LEVEL) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You have unlocked "
                    + TextFormatting.GREEN + "Green Thumb"
                    + TextFormatting.WHITE + " passive! Your harvests sometimes yield more."),
                    Util.field_240973_b_);
        } else if (newLevel == FarmerTables.HARVEST_UNLOCK_LEVEL) {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You have unlocked "
                    + TextFormatting.GREEN + "Harvest"
                    + TextFormatting.WHITE + "! Reap and replant a whole field at once."),
                    Util.field_240973_b_);
        } else if (newLevel == FarmerTables.BLESSED_UNLOCK_LEVEL) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GOLD + "" + TextFormatting.BOLD + "The soil answers you now."),
                    Util.field_240973_b_);
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE
                    + "Tangerines you plant may grow into something stranger."),
                    Util.field_240973_b_);
        }

        // General ability handling runs after the farmer messages and receives the same level
        // range.
        ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }
}
