package net.Jalverix.zitoenpiece.quests.warlord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordApplicationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/** A pirate captain asks a World Government agent for a Warlord's seat and works for it (z -8100, each test at its own x). */
class WarlordTasksTest {

    private static final String HUNT = "notorious pirate the Government wants gone";
    private static final String FUGITIVE = "Someone walked out of Impel Down.";

    private static int agent;

    /** A pirate captain of a crew of his own, with the Fraud trait, which qualifies a captain without the points. */
    private static ServerPlayerEntity captain(String name, int x) {
        ServerPlayerEntity captain = Game.join(name);
        Game.run("move " + x + ".5 64 -8099.5");
        CrewLifecycleTest.found(name + " Pirates");
        Game.run("/trait set " + name + " fraud");
        return captain;
    }

    private static LivingEntity spawn(ServerPlayerEntity player, String type) {
        String shown = Game.run("spawn " + type + " " + (player.func_226277_ct_() + 2) + " 64 " + player.func_226281_cx_());
        return (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1")));
    }

    /** The agent's Warlord page opened by the current player; answers what it shows once his words are typed out, a letter a tick. */
    private static String warlordPage(boolean read) {
        Game.run("interact " + agent);
        Game.run("press I want a seat among the Seven Warlords!");
        if (read) Game.run("tick 250");
        return Game.run("screen");
    }

    /**
     * Asks an agent beside him for a seat and names his terms, the world's roll set so that the task of that index comes
     * (0 hunt, 1 tribute, 2 fugitive: the last offered only while a fugitive is online); answers what the agent said.
     */
    private static String apply(ServerPlayerEntity captain, int task) {
        agent = spawn(captain, "zitoenpiece:wg_agent").func_145782_y();
        freeASeat(captain);
        warlordPage(false);
        long seed = 0;
        while (new Random(seed).nextInt(3) != task || task < 2 && new Random(seed).nextInt(2) != task) seed++;
        captain.field_70170_p.field_73012_v.setSeed(seed);
        return Game.run("press Name your terms.");
    }

    /** Seats of the seven (filled by the old generation's NPC Warlords) lent to the test, given back after it. */
    private static final List<UUID> LENT = new ArrayList<>();

    /** Frees a seat if all are held; the old generation's sync may fill it again later, so this comes just before it's needed. */
    private static void freeASeat(ServerPlayerEntity player) {
        WarlordData seats = WarlordData.get(player.func_71121_q());
        if (seats.canAddWarlord()) return;
        UUID lent = seats.getWarlords().iterator().next();
        seats.removeWarlord(lent);
        LENT.add(lent);
    }

    /** Runs the test and gives the seats lent to it back after. */
    private static void withSeatsLent(ServerPlayerEntity player, Runnable test) {
        Game.run("tick 200"); // the old generation seats its NPC Warlords on a player's 200th tick
        WarlordData seats = WarlordData.get(player.func_71121_q());
        try {
            test.run();
        } finally {
            seats.removeWarlord(player.func_110124_au());
            for (UUID lent : LENT) if (!seats.isWarlord(lent) && seats.canAddWarlord()) seats.addWarlord(lent);
            LENT.clear();
        }
    }

    /** Reports the finished task and is made a Warlord. */
    private static void reportsAndIsAppointed(ServerPlayerEntity captain, String button) {
        freeASeat(captain);
        Game.run("interact " + agent);
        Game.run("press I want a seat among the Seven Warlords!");
        String shown = Game.run("press " + button);
        assertTrue(shown.contains("The World Government recognises you as one of the Seven Warlords of the Sea."), shown);
        assertTrue(WarlordData.get(captain.func_71121_q()).isWarlord(captain.func_110124_au()));
    }

    // WLD-93 (the hunt: a notorious fighter killed, reported, the title granted)
    @Test
    void aCaptainWhoHuntsANotoriousFighterIsAppointed() {
        ServerPlayerEntity captain = captain("Tw2WarlordHunter", 50600);
        withSeatsLent(captain, () -> {
            assertTrue(apply(captain, 0).contains(HUNT));
            LivingEntity notorious = spawn(captain, "zitoenpiece:gods_blade");
            notorious.func_70606_j(0.1F);
            assertTrue(Game.run("attack " + notorious.func_145782_y()).contains("dead"));
            reportsAndIsAppointed(captain, "It's done.");
        });
    }

    // WLD-94 (the fugitive: an Impel Down fugitive brought down, reported, the title granted)
    @Test
    void aCaptainWhoBringsDownAFugitiveIsAppointed() {
        ServerPlayerEntity fugitive = Game.join("Tw2Fugitive");
        PrisonerCapability.get(fugitive).setFugitive(true);
        ServerPlayerEntity captain = captain("Tw2WarlordJailer", 50700);
        fugitive.func_70634_a(50701.5D, 64.0D, -8099.5D);
        withSeatsLent(captain, () -> {
            assertTrue(apply(captain, 2).contains(FUGITIVE));
            for (int blow = 0; blow < 3 && fugitive.func_70089_S(); blow++) {
                fugitive.func_70606_j(0.1F);
                Game.run("attack " + fugitive.func_145782_y());
                Game.run("tick 20");
            }
            assertFalse(fugitive.func_70089_S());
            reportsAndIsAppointed(captain, "It's done.");
        });
        PrisonerCapability.get(fugitive).setFugitive(false);
    }

    // WLD-95 (the tribute: the Belly asked handed over, the title granted)
    @Test
    void aCaptainWhoPaysTheTributeIsAppointed() {
        ServerPlayerEntity captain = captain("Tw2WarlordPayer", 50800);
        withSeatsLent(captain, () -> {
            Matcher asked = Pattern.compile("The Government wants ([\\d,]+) Belly").matcher(apply(captain, 1));
            assertTrue(asked.find());
            long tribute = Long.parseLong(asked.group(1).replace(",", ""));
            Game.run("belly " + (tribute + 500));
            reportsAndIsAppointed(captain, "Hand over " + asked.group(1) + " Belly");
            assertEquals(500L, EntityStatsCapability.get(captain).getBelly());
        });
    }

    // WLD-96 (an application past its time is dropped with its task's quest, and the agent sends him away while his file is marked)
    @Test
    void anExpiredApplicationIsDroppedAndMarksTheFile() {
        ServerPlayerEntity captain = captain("Tw2WarlordIdler", 50900);
        withSeatsLent(captain, () -> {
            assertTrue(apply(captain, 0).contains(HUNT));
            ServerWorld world = captain.func_71121_q();
            // The two days of the hunt cut short: the deadline is now.
            WarlordApplicationData.get(world).setApplication(new WarlordApplicationData.Application(captain.func_110124_au(), "hunt", world.func_82737_E()));
            assertTrue(Game.run("tick 200").contains("You failed to deliver. The World Government has moved on."));
            assertFalse(WarlordApplicationData.get(world).hasApplication(captain.func_110124_au()));
            assertFalse(QuestDataCapability.get(captain).hasInProgressQuest(WarlordHuntQuest.INSTANCE));
            String shown = warlordPage(true);
            Game.run("close");
            assertTrue(shown.contains("Your file is marked."), shown);
        });
    }
}
