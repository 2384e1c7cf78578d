/*
 * Checks the Mask ability against intelligence rank: a cp0 agent toggles the disguise on and off
 * with two uses, read from DisguiseCapability, while a cp9 rookie is refused.
 */
package net.Jalverix.zitoenpiece.abilities.intelligence;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.disguise.DisguiseCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class MaskAbilityTest {

    // ABL-02, DAT-68 (mask), DAT-118
    @Test
    void maskDisguisesACipherPolZeroAgentAndTakesItOffAgain() {
        ServerPlayerEntity agent = Game.join("MaskAgent");
        Game.run("/wg rank intelligence cp0");
        // The same command puts the disguise on and, used again, takes it off.
        assertTrue(Game.run("ability zitoenpiece:mask").contains("Nobody sees you now."));
        assertTrue(DisguiseCapability.get(agent).isDisguised());
        assertTrue(Game.run("ability zitoenpiece:mask").contains("You are yourself again."));
        assertFalse(DisguiseCapability.get(agent).isDisguised());
    }

    // ABL-02, DAT-118 (refused below CP0)
    @Test
    void maskRefusesAnAgentBelowCipherPolZero() {
        Game.join("MaskRookie");
        // cp9 is expected to rank below cp0, so the command answers with a refusal.
        Game.run("/wg rank intelligence cp9");
        assertTrue(Game.run("ability zitoenpiece:mask").contains("You cannot use this."));
    }
}
