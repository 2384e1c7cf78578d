package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.davyback.DavyBackMemberTracker;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class CrewCommandsTest {

    @Test
    void crewAcceptMakesACapturedMemberAFullMember() {
        ServerPlayerEntity member = Game.join("CrewCaptured");
        Game.join("CrewCaptain");
        // A Davy Back Fight marks each member it takes this way.
        DavyBackMemberTracker.markAsDavyBackMember(member.func_110124_au(), "Old Crew", null);
        assertTrue(DavyBackMemberTracker.isDavyBackMember(member.func_110124_au()));

        String shown = Game.run("/crew accept CrewCaptured");
        assertTrue(shown.contains("[CrewCaptain] §aCrewCaptured is now a full crew member!"), shown);
        assertTrue(shown.contains("[CrewCaptured] §aYour captain has accepted you as a true crew member!"), shown);
        assertFalse(DavyBackMemberTracker.isDavyBackMember(member.func_110124_au()));
    }
}
