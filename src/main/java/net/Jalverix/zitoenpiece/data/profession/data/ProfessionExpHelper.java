package net.Jalverix.zitoenpiece.data.profession.data;

import net.Jalverix.zitoenpiece.data.profession.network.SSyncProfessionDataPacket;
import net.Jalverix.zitoenpiece.data.traits.traits.TalentedLearner;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

public final class ProfessionExpHelper {
    private ProfessionExpHelper() {}

    /**
     * Apply profession XP (applies TalentedLearner bonus automatically) and sync to client.
     *
     * @return true if the player leveled up
     */
    public static boolean award(PlayerEntity player, IProfessionData profData, double baseXp) {
        // Every rejected case returns false without syncing anything.
        if (player == null || profData == null) return false;
        if (player.field_70170_p.field_72995_K) return false; // server only
        if (!(player instanceof ServerPlayerEntity)) return false;
        if (!profData.hasProfession()) return false;

        double finalXp = baseXp;
        // Zero or negative base XP stops here, before the TalentedLearner modifier is applied.
        if (finalXp <= 0) return false;

        // Apply Talented Learner modifier if applicable
        finalXp = TalentedLearner.modifyProfessionExp(player, finalXp);

        // The sync below is sent after every accepted award, whether or not a level was gained.
        boolean leveledUp = profData.addProfessionExp(finalXp);

        // Sync to client
        SSyncProfessionDataPacket.sendTo((ServerPlayerEntity) player, profData);

        return leveledUp;
    }
}
