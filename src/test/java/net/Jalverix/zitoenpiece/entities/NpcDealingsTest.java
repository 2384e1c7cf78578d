package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.Blades;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.servant.ServantCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.init.JalverixAttributes;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/** What the mod's NPCs do with the players who deal with them (all at z -7900, each test at its own x). */
public class NpcDealingsTest {

    private static ServerPlayerEntity at(String name, int x) {
        return at(name, x, -7900);
    }

    /** The named player, of no trait, at the middle of the block (x, 64, z). */
    public static ServerPlayerEntity at(String name, int x, int z) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move " + x + ".5 64 " + (z + 0.5));
        return player;
    }

    /** The entity the console spawned ("spawn <type> [x y z]"). */
    public static Entity spawned(ServerPlayerEntity player, String what) {
        String shown = Game.run("spawn " + what);
        return player.field_70170_p.func_73045_a(Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1")));
    }

    // WLD-53 (a marine with enough contribution is given his rank-up trial; one without is told to keep working)
    @Test
    void theInstructorGivesAReadyMarineHisTrial() {
        ServerPlayerEntity marine = at("Tw2Instructed", 49000);
        Game.run("faction marine");
        Entity instructor = spawned(marine, "zitoenpiece:marine_instructor 49002.5 64 -7899.5");
        assertTrue(Game.run("interact " + instructor.func_145782_y()).contains("Keep working hard, marine. You're not ready yet."));
        Game.run("/contribution 60");
        String shown = Game.run("interact " + instructor.func_145782_y());
        assertTrue(shown.contains("Your rank-up trial has been assigned."), shown);
        instructor.func_70106_y();
    }

    // WLD-57 (a servant carries its owner; a revolutionary frees it with shears, not by hand, at its owner's cost)
    @Test
    void aServantCarriesItsOwnerAndIsFreedWithShears() {
        ServerPlayerEntity liberator = at("Tw2Liberator", 49100);
        Game.run("faction revolutionary");
        ServerPlayerEntity noble = at("Tw2ServantOwner", 49100);
        Game.run("/wg rank celestial celestial_dragon");
        Game.run("/devotion 100");
        ServantCapability.get(noble).addServant("Tw2Servant");
        Game.run("ability zitoenpiece:servant_summon");
        ServantEntity servant = noble.field_70170_p.func_175647_a(ServantEntity.class, noble.func_174813_aQ().func_186662_g(48.0D),
                candidate -> candidate.isOwnedBy(noble)).get(0);
        Game.run("interact " + servant.func_145782_y());
        assertSame(servant, noble.func_184187_bx());
        Game.run("dismount");
        int devotion = DevotionCapability.get(noble).getDevotion();

        Game.join("Tw2Liberator");
        Game.run("give minecraft:air");
        assertTrue(Game.run("interact " + servant.func_145782_y()).contains("Their restraints will not come off by hand."));
        Game.run("give minecraft:shears");
        assertTrue(Game.run("interact " + servant.func_145782_y()).contains("You have freed a servant of the Celestial Dragons."));
        assertFalse(servant.func_70089_S());
        assertEquals(devotion - 20, DevotionCapability.get(noble).getDevotion());
        assertEquals(1, EntityStatsCapability.get(liberator).getFreedSlaves());
    }

    // WLD-51 (the black market merchant leaves once no player has been near him for 100 ticks)
    @Test
    void aMerchantLeftAloneLeaves() {
        ServerPlayerEntity player = at("Tw2MarketPasser", 49200);
        Entity merchant = spawned(player, "zitoenpiece:black_market_merchant 49202.5 64 -7899.5");
        Game.run("tick 60");
        assertTrue(merchant.func_70089_S());
        Game.run("move 49500.5 64 -7899.5");
        Game.run("tick 120");
        assertFalse(merchant.func_70089_S());
    }

    // WLD-58 (an unnamed mercenary struck flees and is gone when his flight ends)
    @Test
    void aStruckMercenaryFleesAndVanishes() {
        ServerPlayerEntity player = at("Tw2MercStriker", 49600);
        Entity mercenary = spawned(player, "zitoenpiece:unnamed_mercenary 49602.5 64 -7899.5");
        Game.run("tick 5");
        Game.run("attack " + mercenary.func_145782_y());
        assertTrue(((UnnamedMercenaryEntity) mercenary).isFleeing());
        Game.run("tick 60");
        assertTrue(mercenary.func_70089_S());
        Game.run("tick 60");
        assertFalse(mercenary.func_70089_S());
    }

    // WLD-59 (a cellblock guard goes for a pirate near him, but not for one with a valid visitation pass)
    @Test
    void aGuardLeavesAPirateWithAPassAlone() {
        ServerPlayerEntity visitor = at("Tw2GuardVisitor", 49700);
        Game.run("faction pirate");
        Game.run("give zitoenpiece:visitation_pass");
        Game.run("use");
        Entity guard = spawned(visitor, "zitoenpiece:cellblock_guard 49702.5 64 -7899.5");
        Game.run("tick 60");
        assertEquals(visitor.func_110138_aP(), visitor.func_110143_aJ());
        PrisonerCapability.get(visitor).setVisitPassUntil(0L);
        Game.run("tick 60");
        assertTrue(visitor.func_110143_aJ() < visitor.func_110138_aP());
        guard.func_70106_y();
        visitor.func_70606_j(visitor.func_110138_aP());
    }

    // WLD-66 (the hunting Celestial Dragon shoots a servant in sight)
    @Test
    void theHuntingCelestialShootsAServant() {
        ServerPlayerEntity player = at("Tw2HuntWatcher", 49800);
        LivingEntity servant = (LivingEntity) spawned(player, "zitoenpiece:servant 49808.5 64 -7899.5");
        Entity hunter = spawned(player, "zitoenpiece:hunting_celestial 49800.5 64 -7891.5");
        float health = servant.func_110143_aJ();
        Game.run("tick 200");
        assertTrue(servant.func_110143_aJ() < health || !servant.func_70089_S());
        hunter.func_70106_y();
        servant.func_70106_y();
    }

    // WLD-68 (a Zoan summon goes for a monster near its owner)
    @Test
    void aZoanSummonFightsAMonsterNearby() {
        ServerPlayerEntity player = Blades.holdInfused("Tw2BeastOwner", 49900, -7900, 0, "zou_zou_no_mi", 100);
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("tick 40");
        LivingEntity zombie = (LivingEntity) spawned(player, "minecraft:zombie 49903.5 64 -7900.5");
        float health = zombie.func_110143_aJ();
        Game.run("tick 100");
        assertTrue(zombie.func_110143_aJ() < health || !zombie.func_70089_S());
        zombie.func_70106_y();
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("/blade dfweapon remove");
    }

    // WLD-49 (an attacker's toughness piercing gives back the share of the hit that the target's toughness took)
    @Test
    void toughnessPiercingGivesBackWhatToughnessTook() {
        ServerPlayerEntity player = at("Tw2Piercer", 50000);
        LivingEntity villager = (LivingEntity) spawned(player, "minecraft:villager 50001.5 64 -7899.5");
        villager.func_110148_a(ModAttributes.TOUGHNESS.get()).func_111128_a(10.0D);
        Game.run("give minecraft:air");
        Game.run("attack " + villager.func_145782_y());
        float plain = 20.0F - villager.func_110143_aJ();
        villager.func_70606_j(20.0F);
        Game.run("tick 20");
        player.func_110148_a(JalverixAttributes.TOUGHNESS_PIERCING.get()).func_111128_a(1.0D);
        Game.run("attack " + villager.func_145782_y());
        player.func_110148_a(JalverixAttributes.TOUGHNESS_PIERCING.get()).func_111128_a(0.0D);
        // Toughness 10 takes half the blow; full piercing gives it all back.
        assertEquals(2 * plain, 20.0F - villager.func_110143_aJ(), 0.001F);
        villager.func_70106_y();
    }
}
