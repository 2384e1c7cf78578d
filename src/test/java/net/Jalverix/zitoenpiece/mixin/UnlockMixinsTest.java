/*
 * Checks the haki unlock rules by running an operator command and reading the unlockable abilities
 * that /checkplayer lists. Two further tests read guards straight off the haki and ability
 * capabilities. unlockableAfter joins the tested player first and the admin second, so the command
 * and the report run as the admin against the named player. Each test uses its own player name.
 */
package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;

/**
 * The haki unlock rules the mod puts in place of the base mod's (abilityunlocks/*), as /checkplayer lists them, and
 * its guards on haki experience and ability removal.
 */
class UnlockMixinsTest {

    /** Runs an operator command for a fresh player, then answers the abilities /checkplayer says that player can unlock. */
    private static List<String> unlockableAfter(String player, String command) {
        // The tested player joins first so that they exist when the admin's commands name them.
        Game.join(player);
        // UnlockAdmin must join last, because Game.run acts for the player joined most recently.
        Game.join("UnlockAdmin");
        Game.run(command);
        String report = Game.run("/checkplayer " + player);
        // Takes the text after the label up to the next newline and splits it on comma and space.
        // For example, "A, B\n..." gives [A, B]. If no newline follows the list, substring throws.
        String line = report.substring(report.indexOf("Unlockable abilities: ") + "Unlockable abilities: ".length());
        return Arrays.asList(line.substring(0, line.indexOf('\n')).split(", "));
    }

    @Test
    void busoAwakeningGrantsHardening() {
        // Each unlock test checks only that the expected display name is in the list, not the
        // list's order or length.
        assertTrue(unlockableAfter("UnlockHardening", "/haki awaken UnlockHardening busoshoku").contains("Busoshoku Haki: Hardening"));
    }

    @Test
    void busoAwakeningGrantsImbuing() {
        assertTrue(unlockableAfter("UnlockImbuing", "/haki awaken UnlockImbuing busoshoku").contains("Busoshoku Haki: Imbuing"));
    }

    @Test
    void kenAwakeningGrantsAura() {
        assertTrue(unlockableAfter("UnlockAura", "/haki awaken UnlockAura kenbunshoku").contains("Kenbunshoku Haki: Aura"));
    }

    @Test
    void haoAwakeningGrantsHaoshoku() {
        assertTrue(unlockableAfter("UnlockHao", "/haki awaken UnlockHao haoshoku").contains("Haoshoku Haki"));
    }

    @Test
    void theEmissionTalentUnlocksEmission() {
        // A master command names a talent, tier 1 and the player, and the ability's display name
        // must then appear in the list.
        assertTrue(unlockableAfter("UnlockEmission", "/haki master emission 1 UnlockEmission").contains("Busoshoku Haki: Emission"));
    }

    @Test
    void theFullBodyTalentUnlocksFullBodyHardening() {
        assertTrue(unlockableAfter("UnlockFullBody", "/haki master full_body_hardening 1 UnlockFullBody").contains("Busoshoku Haki: Full Body Hardening"));
    }

    @Test
    void theInternalDestructionTalentUnlocksIt() {
        assertTrue(unlockableAfter("UnlockInternal", "/haki master internal_destruction 1 UnlockInternal").contains("Busoshoku Haki: Internal Destruction"));
    }

    @Test
    void theInfusionTalentUnlocksInfusion() {
        assertTrue(unlockableAfter("UnlockInfusion", "/haki master infusion 1 UnlockInfusion").contains("Haoshoku Haki: Infusion"));
    }

    @Test
    void theFutureSightTalentUnlocksFutureSight() {
        assertTrue(unlockableAfter("UnlockFuture", "/haki master future_sight 1 UnlockFuture").contains("Kenbunshoku Haki: Future Sight"));
    }

    /** HakiDataMixin's gate; the mod's HakiLockHandler cancels the same change through HakiExpEvent.Pre. */
    @Test
    void busoshokuExpCannotChangeBeforeAwakening() {
        ServerPlayerEntity player = Game.join("UnlockNoBuso");
        // For a player who never awakened busoshoku, the command must print nothing and the
        // experience must stay at 0.
        assertEquals("", Game.run("/hakiexp busoshoku 10").trim());
        assertEquals(0.0F, HakiDataCapability.get(player).getBusoshokuHakiExp());
    }

    @Test
    void aPlayerKeepsAnAbilityTheGameRemoves() {
        ServerPlayerEntity player = Game.join("UnlockKeeper");
        // Runs as UnlockKeeper. Emission is granted through mastery and then removed by command,
        // yet it must still be unlocked afterwards.
        Game.run("/haki master emission 1");
        Game.run("/haki unlearn emission");
        assertTrue(AbilityDataCapability.get(player).hasUnlockedAbility(BusoshokuHakiEmissionAbility.INSTANCE));
    }
}
