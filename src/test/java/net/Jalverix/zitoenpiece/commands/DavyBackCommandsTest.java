package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.davyback.DavyBackFightManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

class DavyBackCommandsTest {

    /** A pirate standing at (400.5, 0, z), facing along z (south for yaw 0, north for yaw 180). */
    private static ServerPlayerEntity pirate(String name, double z, float yaw) {
        ServerPlayerEntity player = Game.join(name);
        EntityStatsCapability.get(player).setFaction(new ResourceLocation("mineminenomi", "pirate"));
        player.func_70634_a(400.5D, 0.0D, z);
        player.field_70177_z = yaw;
        player.field_70125_A = 0.0F;
        return player;
    }

    @Test
    void pickAndClaimAreRefusedOutsideTheirSelectionPhases() {
        Game.join("DavyFighter");
        Game.join("DavyCaptain");
        assertTrue(Game.run("/davyback pick DavyFighter").contains("Not in fighter selection phase!"));
        assertTrue(Game.run("/davyback claim DavyFighter").contains("Not in member selection phase!"));
    }

    @Test
    void eachCaptainPicksFightersFromTheirOwnCrewOnce() {
        ServerPlayerEntity mateA = pirate("DavyMateA", 400.5D, 0.0F);
        ServerPlayerEntity mateB = pirate("DavyMateB", 406.5D, 0.0F);
        ServerPlayerEntity captainB = pirate("DavyCapB", 404.5D, 180.0F);
        ServerPlayerEntity captainA = pirate("DavyCapA", 402.5D, 0.0F);
        ExtendedWorldData crews = ExtendedWorldData.get(captainA.field_70170_p);
        Crew alpha = new Crew("Davy Alpha", captainA.func_110124_au(), "DavyCapA");
        alpha.addMember(mateA.func_110124_au(), "DavyMateA");
        crews.addCrew(alpha);
        Crew beta = new Crew("Davy Beta", captainB.func_110124_au(), "DavyCapB");
        beta.addMember(mateB.func_110124_au(), "DavyMateB");
        crews.addCrew(beta);

        // Each captain uses a Davy Back Coin while looking at the other: the challenge, then the acceptance.
        Game.run("give zitoenpiece:davy_back_coin");
        Game.run("use");
        Game.join("DavyCapB");
        Game.run("give zitoenpiece:davy_back_coin");
        Game.run("use");
        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        try {
            Game.run("tick 101");
            // A captain duel skips the fighter selection.
            Assumptions.assumeFalse(manager.getCurrentGameType().isCaptainOnly());
            assertEquals(DavyBackFightManager.Phase.FIGHTER_SELECTION, manager.getPhase());

            Game.join("DavyCapA");
            assertTrue(Game.run("/davyback pick DavyMateB").contains("That player is not on your team!"));
            assertTrue(Game.run("/davyback pick DavyMateA").contains("Selected: DavyMateA"));
            assertTrue(manager.isCurrentRoundFighter(mateA.func_110124_au()));
            assertTrue(Game.run("/davyback pick DavyCapA").contains("You've already selected your fighters!"));
            Game.join("DavyMateA");
            assertTrue(Game.run("/davyback pick DavyMateA").contains("Only captains can select fighters!"));
        } finally {
            manager.onPlayerDisconnect(captainA.func_110124_au());
        }
    }
}
