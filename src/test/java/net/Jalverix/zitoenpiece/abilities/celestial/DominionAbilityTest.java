/*
 * Checks that Dominion refuses a king_of_the_world with no bound player near, then possesses a
 * gods_blade player standing three blocks away.
 */
package net.Jalverix.zitoenpiece.abilities.celestial;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.possession.PossessionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DominionAbilityTest {

    // ABL-01, DAT-72
    @Test
    void dominionPossessesAPactBoundPlayerNearbyAndRefusesWithNoneNear() {
        ServerPlayerEntity king = Game.join("DominionKing");
        king.func_70012_b(2300, 64, 0, 0.0F, 0.0F);
        Game.run("/wg rank celestial king_of_the_world");
        String alone = Game.run("ability zitoenpiece:dominion");
        assertTrue(alone.contains("No one bound to you stands near enough."), alone);

        ServerPlayerEntity blade = Game.join("DominionBlade");
        // Three blocks along z, near enough for the ability to reach.
        blade.func_70012_b(2300, 64, 3, 0.0F, 0.0F);
        Game.run("/wg rank celestial gods_blade");
        // Joining DominionKing again makes him the player the next command runs for, after the
        // Blade's join.
        Game.join("DominionKing");
        String shown = Game.run("ability zitoenpiece:dominion");
        assertTrue(shown.contains("The throne reaches out. DominionBlade is yours."), shown);
        assertTrue(PossessionManager.isPossessed(blade.func_110124_au()));
        Game.run("ability zitoenpiece:dominion");
    }
}
