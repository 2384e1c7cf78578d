package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.davyback.DavyBackFightManager;
import net.Jalverix.zitoenpiece.davyback.DavyBackGameType;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.math.BlockPos;

import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

class DavyBackCommandsTest {

    /** The player stands at (x + 0.5, 0, z + 0.5), facing along z (south for yaw 0, north for yaw 180). */
    private static ServerPlayerEntity stand(String name, int x, int z, float yaw) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + ".5 0 " + z + ".5 " + yaw + " 0");
        return player;
    }

    /**
     * The crews a and b, each a captain (a + "Cap") and two mates (a + "Mate", a + "Hand") founded and joined with the
     * Sake Bottle, start a Davy Back Fight at x: each captain uses a Davy Back Coin on the other. Answers captain a.
     */
    static ServerPlayerEntity challenge(String a, String b, int x) {
        for (String crew : new String[] {a, b}) {
            Game.join(crew + "Cap");
            CrewLifecycleTest.found(crew);
            CrewLifecycleTest.recruit(crew + "Cap", crew + "Mate");
            CrewLifecycleTest.recruit(crew + "Cap", crew + "Hand");
        }
        stand(a + "Hand", x, 399, 0.0F);
        stand(a + "Mate", x, 400, 0.0F);
        stand(b + "Mate", x, 406, 0.0F);
        stand(b + "Hand", x, 407, 0.0F);
        stand(b + "Cap", x, 404, 180.0F);
        ServerPlayerEntity captain = stand(a + "Cap", x, 402, 0.0F);
        Game.run("give zitoenpiece:davy_back_coin");
        Game.run("use");
        Game.join(b + "Cap");
        Game.run("give zitoenpiece:davy_back_coin");
        Game.run("use");
        return captain;
    }

    /**
     * The fight of crews a and b runs its rounds out to the claim, crew a playing each round to win it; answers the losing
     * mate, the winning captain playing.
     */
    static String fightToTheClaim(String a, String b, int x) {
        challenge(a, b, x);
        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 2500 && manager.getPhase() != DavyBackFightManager.Phase.MEMBER_SELECTION; i++) {
            shown.append(Game.run("tick 20"));
            if (manager.getPhase() == DavyBackFightManager.Phase.FIGHTER_SELECTION) {
                pickAFighter(a);
                pickAFighter(b);
            }
            if (manager.getPhase() == DavyBackFightManager.Phase.GAME_ACTIVE) winRound(a, b, shown);
        }
        assertEquals(DavyBackFightManager.Phase.MEMBER_SELECTION, manager.getPhase());
        boolean aWon = shown.indexOf(a + " WINS THE DAVY BACK FIGHT!") >= 0;
        Game.join((aWon ? a : b) + "Cap");
        return (aWon ? b : a) + "Mate";
    }

    /** The captain of the crew picks the round's fighter (a crew of three sends one), the first of its members who may fight. */
    private static void pickAFighter(String crew) {
        Game.join(crew + "Cap");
        for (String member : new String[] {"Mate", "Hand", "Cap"}) {
            if (Game.run("/davyback pick " + crew + member).contains("Selected: ")) return;
        }
    }

    /**
     * Crew a wins the round being played, as its players would rather than by the round's time running out: its racer
     * goes to the finish, or its first fighter fells each fighter of crew b.
     */
    private static void winRound(String a, String b, CharSequence shown) {
        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        if (manager.getCurrentGameType() == DavyBackGameType.RACE) {
            Matcher finish = Pattern.compile("\\[(" + a + "\\w+)\\] §eRace to §fX:(-?\\d+) Z:(-?\\d+)").matcher(shown);
            if (finish.find()) {
                Game.join(finish.group(1));
                Game.run("move " + (Integer.parseInt(finish.group(2)) + 2) + " 64 " + finish.group(3));
            }
            return;
        }
        PlayerList players = Game.console().getServer().func_184103_al();
        List<String> fighters = new ArrayList<>();
        List<ServerPlayerEntity> opponents = new ArrayList<>();
        for (String member : new String[] {"Cap", "Mate", "Hand"}) {
            if (manager.isActiveFighter(players.func_152612_a(a + member).func_110124_au())) fighters.add(a + member);
            ServerPlayerEntity opponent = players.func_152612_a(b + member);
            if (manager.isActiveFighter(opponent.func_110124_au())) opponents.add(opponent);
        }
        ServerPlayerEntity fighter = Game.join(fighters.get(0));
        ModifiableAttributeInstance damage = fighter.func_110148_a(Attributes.field_233823_f_);
        double fist = damage.func_111125_b();
        damage.func_111128_a(1000.0D);
        for (ServerPlayerEntity opponent : opponents) {
            for (int blow = 0; blow < 4 && !Game.run("attack " + opponent.func_145782_y()).contains("You have been eliminated"); blow++) {
                // a felled fighter is knocked down first, and eliminated by the next blow
            }
        }
        damage.func_111128_a(fist);
    }

    // CMD-11, CMD-12 (outside their phases)
    @Test
    void pickAndClaimAreRefusedOutsideTheirSelectionPhases() {
        Game.join("DavyFighter");
        Game.join("DavyCaptain");
        assertTrue(Game.run("/davyback pick DavyFighter").contains("Not in fighter selection phase!"));
        assertTrue(Game.run("/davyback claim DavyFighter").contains("Not in member selection phase!"));
    }

    // CMD-11
    // SYS-27, SYS-28 (a Davy Back Fight challenged and accepted; captains pick fighters)
    @Test
    void eachCaptainPicksFightersFromTheirOwnCrewOnce() {
        ServerPlayerEntity captainA = challenge("DavyA", "DavyB", 400);
        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        try {
            Game.run("tick 101");
            if (manager.getCurrentGameType().isCaptainOnly()) {
                // A captain duel skips the fighter selection.
                assertEquals(DavyBackFightManager.Phase.GAME_COUNTDOWN, manager.getPhase());
                return;
            }
            assertEquals(DavyBackFightManager.Phase.FIGHTER_SELECTION, manager.getPhase());

            Game.join("DavyACap");
            assertTrue(Game.run("/davyback pick DavyBMate").contains("That player is not on your team!"));
            assertTrue(Game.run("/davyback pick DavyAMate").contains("Selected: DavyAMate"));
            assertTrue(manager.isCurrentRoundFighter(Game.join("DavyAMate").func_110124_au()));
            Game.join("DavyACap");
            assertTrue(Game.run("/davyback pick DavyACap").contains("You've already selected your fighters!"));
            Game.join("DavyAMate");
            assertTrue(Game.run("/davyback pick DavyAMate").contains("Only captains can select fighters!"));
        } finally {
            manager.onPlayerDisconnect(captainA.func_110124_au());
        }
    }

    // CMD-12, CMD-116
    // SYS-28, SYS-30, SYS-31 (the rounds played out, the winner claims a member, who may not leave)
    @Test
    void theWinnerClaimsALoserWhoThenCannotLeaveHisNewCrew() {
        String loser = fightToTheClaim("DavyRed", "DavyBlue", 420);
        ServerPlayerEntity winner = Game.join(loser.startsWith("DavyRed") ? "DavyBlueCap" : "DavyRedCap");
        String shown = Game.run("/davyback claim " + loser);
        assertTrue(shown.contains(loser + "§f has been claimed by"), shown);
        ServerPlayerEntity claimed = Game.join(loser);
        assertEquals(ExtendedWorldData.get().getCrewWithMember(winner.func_110124_au()), ExtendedWorldData.get().getCrewWithMember(claimed.func_110124_au()));

        shown = Game.run("/crew leave");
        assertTrue(shown.contains("You were claimed in a Davy Back Fight. Only another Davy Back Fight can free you."), shown);
    }

    // SYS-28 (a round skipped for a picked fighter who left is played again, its fighters picked anew)
    @Test
    void aRoundSkippedForAnOfflineFighterIsPlayedWithNewFighters() {
        ServerPlayerEntity captain = challenge("DavyGone", "DavyStay", 480);
        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        try {
            Game.run("tick 101");
            if (manager.getCurrentGameType().isCaptainOnly()) return; // a captain duel picks no fighter
            pickAFighter("DavyGone");
            pickAFighter("DavyStay");
            Game.run("leave DavyGoneMate");
            String shown = Game.run("tick 101");
            assertTrue(shown.contains("Not enough online players! Round skipped."), shown);

            // No captain picks this time: the selection runs out and fills both sides.
            shown = Game.run("tick 1060");
            assertTrue(shown.contains("FIGHT!"), shown);
        } finally {
            manager.onPlayerDisconnect(captain.func_110124_au());
        }
    }

    // SYS-29 (the fight's rules hold for its participants: no block is broken)
    @Test
    void aParticipantCannotBreakBlocksDuringTheFight() {
        ServerPlayerEntity captain = challenge("DavyRule", "DavyLaw", 460);
        try {
            ServerPlayerEntity mate = Game.join("DavyRuleMate");
            String shown = Game.run("break 460 63 400");
            assertTrue(shown.contains("[DavyRuleMate] §cYou can't break blocks during a Davy Back Fight!"), shown);
            assertFalse(mate.func_71121_q().func_175623_d(new BlockPos(460, 63, 400)));
        } finally {
            DavyBackFightManager.getInstance().onPlayerDisconnect(captain.func_110124_au());
        }
    }
}
