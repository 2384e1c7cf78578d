package net.Jalverix.zitoenpiece.haki;

import net.minecraft.entity.player.PlayerEntity;

/**
 * Token prices shown by the haki screen and charged by the server. The prices come from
 * HakiRequirements, discounted by the player's affinity.
 */
public final class HakiCosts {

    private HakiCosts() {}

    public static final class Mastery {

        private Mastery() {}

        /**
         * Cost of upgrading the mastery from currentTier to the next tier. Mastery ids are the
         * legacy ids ("hardening", "aura", ...), which HakiRequirements resolves to talent ids.
         * Returns -1 for an unknown ability.
         */
        public static int getCostForNextTier(PlayerEntity player, String masteryId, int currentTier) {
            return HakiRequirements.getUpgradeTokenCost(player, masteryId, currentTier);
        }
    }
}
