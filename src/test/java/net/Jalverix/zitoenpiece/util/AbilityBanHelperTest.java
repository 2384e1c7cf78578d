/*
 * Checks that an ability a player already holds is unequipped when they log in after the base
 * mod's config has banned it, and that the login prints a notice about the removal.
 */
package net.Jalverix.zitoenpiece.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.Jalverix.zitoenpiece.mixin.ConfigMixinsTest;
import net.Jalverix.zitoenpiece.testing.Game;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

class AbilityBanHelperTest {

    // EVT-82
    @Test
    void anAbilityBannedInTheBaseModsConfigIsUnequippedAtLogin() throws IOException {
        Game.join("EvtBannedCook");
        Game.run("ability zitoenpiece:cook");
        // The config text is in effect only inside this callback, so the leave and rejoin must
        // happen here for the login check to see the ban.
        ConfigMixinsTest.withBaseConfig("[abilities]\n\"Banned Abilities\" = [\"zitoenpiece:cook\"]\n", () -> {
            Game.run("leave EvtBannedCook");
            String shown = Game.run("join EvtBannedCook");
            assertTrue(shown.contains("[EvtBannedCook] §cSome abilities were removed because they are currently banned."), shown);
            assertEquals(-1, AbilityDataCapability.get(Game.console().getPlayer()).getEquippedAbilitySlot(ModProfessionAbilities.COOK.get()));
        });
    }
}
