package net.Jalverix.zitoenpiece.quests.pardon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/** The higher pardons: a pirate with that bounty takes one at the agent, does its work and collects (z -8000). */
class PardonTiersTest {

    private static int agent;

    private static ServerPlayerEntity pirate(String name, int x, long bounty) {
        ServerPlayerEntity pirate = Game.join(name);
        TraitCapability.get(pirate).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move " + x + ".5 64 -7999.5");
        Game.run("faction pirate");
        Game.run("bounty " + bounty);
        return pirate;
    }

    /** The pirate takes the named pardon from an agent beside him. */
    private static void take(ServerPlayerEntity pirate, String pardon) {
        agent = spawn(pirate, "zitoenpiece:wg_agent").func_145782_y();
        Game.run("interact " + agent);
        Game.run("press I want my name to disappear.");
        Game.run("press " + pardon);
        assertTrue(Game.run("press We have a deal.").contains("Do the work. Then we never met."));
        Game.run("close");
    }

    private static LivingEntity spawn(ServerPlayerEntity player, String type) {
        String shown = Game.run("spawn " + type + " " + (player.func_226277_ct_() + 2) + " 64 " + player.func_226281_cx_());
        return (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1")));
    }

    /** Worn down and killed by the current player's blows (Lala heals at a new foe's first, a player is knocked down by the first). */
    private static void slay(LivingEntity target) {
        for (int blow = 0; blow < 3 && target.func_70089_S(); blow++) {
            target.func_70606_j(0.1F);
            Game.run("attack " + target.func_145782_y());
            Game.run("tick 20");
        }
        assertTrue(!target.func_70089_S());
    }

    private static void collects(ServerPlayerEntity pirate) {
        Game.run("interact " + agent);
        String shown = Game.run("press Collect your pardon");
        Game.run("close");
        assertTrue(shown.contains("Your bounty is gone and the World Government turns a blind eye."), shown);
        assertTrue(EntityStatsCapability.get(pirate).isCivilian());
    }

    /** A pirate of that bounty, killed by the current player. */
    private static void slayWantedPirate(String name, int x, long bounty, String killer) {
        ServerPlayerEntity wanted = pirate(name, x, bounty);
        Game.join(killer);
        slay(wanted);
    }

    // WLD-87 (Buried Ledger: a pirate wanted for 200 million killed, one wanted for less not counted)
    @Test
    void theBuriedLedgerAsksForAPirateWantedForTwoHundredMillion() {
        ServerPlayerEntity seeker = pirate("Tw2LedgerSeeker", 50100, 60_000_000L);
        take(seeker, "Buried Ledger");
        slayWantedPirate("Tw2SmallFry", 50101, 150_000_000L, "Tw2LedgerSeeker");
        Game.run("interact " + agent);
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("WGAgentScreen") && !shown.contains("Collect your pardon"), shown);
        slayWantedPirate("Tw2BigFish", 50101, 200_000_000L, "Tw2LedgerSeeker");
        collects(seeker);
    }

    // WLD-88 (Quiet Favour: three notorious pirate captains defeated)
    @Test
    void theQuietFavourAsksForThreeNotoriousCaptains() {
        ServerPlayerEntity seeker = pirate("Tw2FavourSeeker", 50200, 60_000_000L);
        take(seeker, "Quiet Favour");
        for (int i = 0; i < 3; i++) slay(spawn(seeker, "mineminenomi:pirate_notorious_captain"));
        collects(seeker);
    }

    // WLD-89 (Erased Name: a pirate wanted for 400 million killed)
    @Test
    void theErasedNameAsksForAPirateWantedForFourHundredMillion() {
        ServerPlayerEntity seeker = pirate("Tw2NameSeeker", 50300, 350_000_000L);
        take(seeker, "Erased Name");
        slayWantedPirate("Tw2HugeFish", 50301, 400_000_000L, "Tw2NameSeeker");
        collects(seeker);
    }

    // WLD-90 (Debt Paid In Full: Lala defeated)
    @Test
    void theDebtPaidInFullAsksForLala() {
        ServerPlayerEntity seeker = pirate("Tw2DebtSeeker", 50400, 350_000_000L);
        take(seeker, "Debt Paid In Full");
        slay(spawn(seeker, "zitoenpiece:lala"));
        collects(seeker);
    }
}
