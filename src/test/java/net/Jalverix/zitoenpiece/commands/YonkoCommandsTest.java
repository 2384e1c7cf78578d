/*
 * Exercises /yonko add, remove, removenpc, list and ep against the world's YonkoData. Player seats
 * and NPC Emperors share the list, so the count shown is taken from the data rather than fixed.
 * One test lowers the admin's operator level to 2 and raises it to 3, showing that /yonko needs
 * level 3 where /warlord accepts 2; the level is restored to 4 in a finally block. The NPC test
 * depends on "tick 200" having seated the old generation's Emperors.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class YonkoCommandsTest {

    // CMD-105, CMD-107, CMD-106 (refusal), DAT-122
    @Test
    void aPlayerIsCrownedListedAndStripped() {
        ServerPlayerEntity target = Game.join("YonkoTarget");
        Game.join("YonkoAdmin");
        YonkoData data = YonkoData.get(target.func_71121_q());
        String shown = Game.run("/yonko add YonkoTarget");
        assertTrue(shown.contains("§6YonkoTarget has been promoted to Yonko."), shown);
        assertTrue(data.isYonko(target.func_110124_au()));
        assertTrue(Game.run("/yonko add YonkoTarget").contains("YonkoTarget is already a Yonko."));
        shown = Game.run("/yonko list");
        // The count comes from YonkoData, so the expected header matches however many NPC Emperors
        // also sit; 4 is the cap shown.
        assertTrue(shown.contains("§6Yonko: " + data.getCurrentYonkoCount() + "/4"), shown);
        assertTrue(shown.contains("§fYonkoTarget"), shown);

        shown = Game.run("/yonko remove YonkoTarget");
        assertTrue(shown.contains("YonkoTarget has been stripped of the Yonko title."), shown);
        assertFalse(data.isYonko(target.func_110124_au()));
        assertTrue(Game.run("/yonko remove YonkoTarget").contains("YonkoTarget is not a Yonko."));
        // An unknown NPC name is refused with the name quoted back.
        assertTrue(Game.run("/yonko removenpc Nobody").contains("No NPC Emperor named 'Nobody' holds a seat."));
    }

    // CMD-108, DAT-122
    @Test
    void emperorPointsShowOnlyTheGateForAFreshPlayer() {
        Game.join("YonkoEpTarget");
        Game.join("YonkoAdmin");
        String shown = Game.run("/yonko ep YonkoEpTarget");
        assertTrue(shown.contains("§6Emperor Points: YonkoEpTarget"), shown);
        // A fresh player fails the hard gates.
        assertTrue(shown.contains("Hard Gates: §cFAILED"), shown);
        // Without a target the command reports the issuing player's own points.
        assertTrue(Game.run("/yonko ep").contains("§6Your Emperor Points"));
    }

    // CMD-105, CMD-107 (operator level 3), DAT-122
    @Test
    void yonkoNeedsOperatorLevelThreeWhereWarlordNeedsTwo() {
        Game.join("YonkoTarget");
        ServerPlayerEntity admin = Game.join("YonkoLevelTwo");
        // The level is restored to 4 in the finally block, so a failed assertion cannot leave this
        // player underpowered for later tests.
        admin.func_184102_h().func_184103_al().setOpLevel(admin.func_146103_bH(), 2);
        try {
            // At level 2 the Yonko header never appears, because the command is refused.
            assertFalse(Game.run("/yonko list").contains("§6Yonko:"));
            // The bracketed name shows that the warlord list output reached this player at the
            // same level.
            assertTrue(Game.run("/warlord list").contains("[YonkoLevelTwo]"));
            admin.func_184102_h().func_184103_al().setOpLevel(admin.func_146103_bH(), 3);
            assertTrue(Game.run("/yonko list").contains("§6Yonko:"));
        } finally {
            admin.func_184102_h().func_184103_al().setOpLevel(admin.func_146103_bH(), 4);
        }
    }

    // CMD-106, DAT-122
    @Test
    void anNpcEmperorIsStrippedOfHisSeat() {
        ServerPlayerEntity admin = Game.join("YonkoAdmin");
        Game.run("tick 200"); // the old generation seats its NPC Emperors on a player's 200th tick
        String name = null;
        for (OldGenerationData.NpcYonko npc : OldGenerationData.get(admin.func_71121_q()).getNpcYonkos()) {
            if (npc.isAlive()) name = npc.name;
        }
        String shown = Game.run("/yonko removenpc " + name);
        assertTrue(shown.contains(name + " has been removed from the Emperors."), shown);
        // NpcIdentity.of gives the id that an NPC Emperor's seat is stored under in YonkoData.
        assertFalse(YonkoData.get(admin.func_71121_q()).isYonko(NpcIdentity.of(name)));
        // Removing an NPC Emperor also marks him dead in the old generation.
        assertTrue(Game.run("/oldgen dead").contains(name));
        // Reviving him keeps the old generation intact for tests that run after this one.
        Game.run("/oldgen revive " + name);
    }
}
