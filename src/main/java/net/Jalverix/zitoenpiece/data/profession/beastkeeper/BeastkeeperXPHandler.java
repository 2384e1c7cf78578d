/*
 * Turns Beastkeeper actions into fixed amounts of profession XP: 5 for a kill, 15 for a tame and 2
 * for nursing. All three go through one private award method. That method ignores players that are
 * not server players or not Beastkeepers. When ProfessionExpHelper.award reports a level-up, it
 * calls BeastkeeperLevelHandler.onLevelUp.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

public class BeastkeeperXPHandler {

    public static void awardKillXP(PlayerEntity player) {
        award(player, 5.0);
    }

    public static void awardTameXP(PlayerEntity player) {
        award(player, 15.0);
    }

    public static void awardNurseXP(PlayerEntity player) {
        award(player, 2.0);
    }

    private static void award(PlayerEntity player, double xp) {
        if (!(player instanceof ServerPlayerEntity)) return;

        IProfessionData data = ProfessionDataCapability.getNow(player);
        if (data == null || !data.isBeastkeeper()) return;

        if (ProfessionExpHelper.award(player, data, xp)) {
            // The level is read after the award, so onLevelUp receives the level just reached, not
            // the previous one.
            BeastkeeperLevelHandler.onLevelUp(
                    (ServerPlayerEntity) player, data.getProfessionLevel());
        }
    }
}
