/*
 * Exercises /warlord add, remove, removenpc and list against the world's WarlordData. "tick 200"
 * must run first so that the old generation fills all seven seats with NPCs. A player can only be
 * seated after an NPC is stripped, and both the returned text and WarlordData are checked at each
 * step.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class WarlordCommandTest {

    // CMD-92, CMD-93, CMD-94, DAT-123
    @Test
    void aPlayerTakesASeatOnlyOnceAnNpcWarlordIsStrippedOfHis() {
        ServerPlayerEntity target = Game.join("WarlordTarget");
        Game.join("WarlordAdmin");
        // the old generation seats its seven NPC Warlords on a player's 200th tick
        Game.run("tick 200");
        ServerWorld world = target.func_71121_q();
        WarlordData data = WarlordData.get(world);
        String npc = null;
        // The seat set is copied before iterating; NpcIdentity.resolve gives a name only for NPC
        // seat ids and null otherwise, and the last NPC found is kept.
        for (UUID id : new ArrayList<>(data.getWarlords())) {
            if (NpcIdentity.resolve(world, id) != null) npc = NpcIdentity.resolve(world, id);
        }
        assertNotNull(npc);
        // With seven NPCs seated, no seat is free and add is refused.
        assertFalse(data.canAddWarlord());
        assertTrue(Game.run("/warlord add WarlordTarget").contains("All seven Warlord seats are held."));

        String shown = Game.run("/warlord removenpc " + npc);
        assertTrue(shown.contains(npc + " has been stripped of the title of Warlord."), shown);
        // A second removal of the same NPC finds no seat.
        assertTrue(Game.run("/warlord removenpc " + npc).contains("No NPC Warlord named '" + npc + "' holds a seat."));

        shown = Game.run("/warlord add WarlordTarget");
        assertTrue(shown.contains("§aWarlordTarget is now a Warlord."), shown);
        // A bracketed name prefixes a line that player received, so this is the appointment
        // message the target got.
        assertTrue(shown.contains("[WarlordTarget] §6§lYou have been appointed as a Warlord of the Sea!"), shown);
        assertTrue(Game.run("/warlord add WarlordTarget").contains("That player is already a Warlord."));
        shown = Game.run("/warlord list");
        assertTrue(shown.contains("§fWarlordTarget"), shown);
        // The trailing newline makes only a whole list line for the stripped NPC count, not a name
        // that merely contains it.
        assertFalse(shown.contains("§f" + npc + "\n"), shown);

        shown = Game.run("/warlord remove WarlordTarget");
        assertTrue(shown.contains("WarlordTarget is no longer a Warlord."), shown);
        assertFalse(data.isWarlord(target.func_110124_au()));
        assertTrue(Game.run("/warlord remove WarlordTarget").contains("That player is not a Warlord."));
    }
}
