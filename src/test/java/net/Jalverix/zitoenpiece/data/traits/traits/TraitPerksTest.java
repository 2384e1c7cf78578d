/*
 * Runs each self-acting trait through the Game harness and checks its effect: profession XP and
 * doriki for a talented learner, recovery from haki overuse, the royalty flag, an ability unlock,
 * a luck effect, pirate status, hunt payouts and an Observation Haki awakening. Each test starts
 * from player(), which joins, moves to its own x on z 31000 and sets the trait by command. The two
 * hunt tests share huntDown, which downs and then finishes a bountied pirate and returns the
 * hunter's Belly.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.BountyEntry;
import net.Jalverix.zitoenpiece.bounty.BountyRewardHelper;
import net.Jalverix.zitoenpiece.bounty.HuntManager;
import net.Jalverix.zitoenpiece.config.ConfigReloadTest;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effects;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;

/** The traits that work by themselves, each tick or on what the player does (not in a fight between players). */
class TraitPerksTest {

    /**
     * Each test passes its own x so the players stand apart. The trait is set with the /trait
     * command, so every test also goes through that command's handling.
     */
    private static ServerPlayerEntity player(String name, Trait trait, int x) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 31000");
        Game.run("/trait set " + name + " " + trait.name());
        return player;
    }

    // DAT-06 (profession experience)
    @Test
    void aTalentedLearnerEarnsDoubleProfessionExperience() {
        player("TrtTalentedWood", Trait.TALENTED_LEARNER, 31000);
        Game.run("/profession set shipwright");
        Game.run("place minecraft:oak_log 31002 64 31000");
        Game.run("break 31002 64 31000");
        String shown = Game.run("/profession info");
        // One broken log must give twice the carpenter handler's XP_PER_LOG, matched as the number
        // before the slash in the info reply.
        assertTrue(shown.contains("XP: §b" + 2 * net.Jalverix.zitoenpiece.data.profession.shipwright.CarpenterHandler.XP_PER_LOG + " /"), shown);
    }

    // DAT-06 (doriki from a kill)
    @Test
    void aTalentedLearnerTakesDorikiFromAMobHeKills() {
        ServerPlayerEntity player = player("TrtTalentedKill", Trait.TALENTED_LEARNER, 31010);
        String spawned = Game.run("spawn zitoenpiece:cellblock_guard");
        LivingEntity guard = (LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1).trim()));
        Game.run("tick 1"); // the guard takes his doriki on his first tick
        // Health is set to 0.01 so the single attack kills the guard, which the "dead" check
        // confirms.
        guard.func_70606_j(0.01F);
        String hit = Game.run("attack " + guard.func_145782_y());
        assertTrue(hit.contains("dead"), hit);
        double gained = EntityStatsCapability.get(player).getDoriki();
        assertTrue(gained > 0);
        // The expected gain is the guard's doriki / 100 * 0.5; e.g. a guard with 2000 doriki gives
        // 2000 / 100 * 0.5 = 10.
        assertEquals(EntityStatsCapability.get(guard).getDoriki() / 100D * 0.5D, gained, 0.001D);
    }

    // DAT-08
    @Test
    void aLazyPlayerRecoversFromHakiOveruseWhileIdle() {
        ServerPlayerEntity player = player("TrtLazy", Trait.LAZY, 31020);
        HakiDataCapability.get(player).alterHakiOveruse(60);
        Game.run("tick 20");
        // Twenty idle ticks must take 36 off the 60 points of overuse, leaving 24.
        assertEquals(60 - 36, HakiDataCapability.get(player).getHakiOveruse());
    }

    // DAT-10
    @Test
    void royaltyIsGivenOneTerritoryFlag() {
        ServerPlayerEntity player = player("TrtRoyal", Trait.ROYALTY, 31030);
        Game.run("tick 2");
        // The trait is set a second time after some ticks, and the count of exactly one flag shows
        // that setting it again gives no second flag.
        Game.run("/trait set TrtRoyal royalty");
        Game.run("tick 2");
        assertEquals(1, player.field_71071_by.field_70462_a.stream()
                .filter(stack -> "zitoenpiece:territory_flag".equals(String.valueOf(stack.func_77973_b().getRegistryName())))
                .mapToInt(stack -> stack.func_190916_E()).sum());
    }

    // DAT-10 (no room for the flag: it is dropped at his feet)
    @Test
    void royaltyWithAFullInventoryFindsTheFlagAtHisFeet() {
        ServerPlayerEntity player = player("TrtRoyalFull", Trait.ROYALTY, 31040);
        // Thirty-six stacks of 64 ingots fill the 36 main slots, so the flag has no room and must
        // be dropped.
        for (int slot = 0; slot < 36; slot++) Game.run("stash minecraft:iron_ingot 64");
        Game.run("tick 2");
        boolean dropped = false;
        for (Entity entity : player.func_71121_q().getAllEntities()) {
            // An item entity holding the flag within 3 blocks (squared distance under 9) counts,
            // and |= keeps the result true once any entity matches.
            dropped |= entity instanceof ItemEntity && entity.func_70068_e(player) < 9
                    && "zitoenpiece:territory_flag".equals(String.valueOf(((ItemEntity) entity).func_92059_d().func_77973_b().getRegistryName()));
        }
        assertTrue(dropped);
    }

    // DAT-15
    @Test
    void theThreeEyedLineageHearsTheVoiceOfAllThings() {
        ServerPlayerEntity player = player("TrtThreeEyed", Trait.THREE_EYED_LINEAGE, 31050);
        Game.run("tick 1");
        assertTrue(AbilityDataCapability.get(player).hasUnlockedAbility((AbilityCore<?>) ModAbilities.VOICE_OF_ALL_THINGS.get()));
    }

    // DAT-17 (the effect)
    @Test
    void aFraudIsKeptLucky() {
        ServerPlayerEntity player = player("TrtFraud", Trait.FRAUD, 31060);
        Game.run("tick 200");
        assertTrue(player.func_70644_a(Effects.field_188425_z));
    }

    // DAT-17 (the pirate status reached by bounty alone)
    @Test
    void aFraudsBountyAloneMakesHimAnInfamousPirate() {
        player("TrtFraudPirate", Trait.FRAUD, 31070);
        Game.run("faction pirate");
        Game.run("bounty 150000000");
        Game.run("stats");
        String shown = Game.run("screen");
        Game.run("close");
        Game.run("bounty 0"); // off the bounty boards of other tests
        // A bounty of 150,000,000 with no other change must make the stats text read Infamous.
        assertTrue(shown.contains("pirate - Infamous\""), shown);
    }

    /** The hunter (the current player) takes the hunt on a pirate with a 10,000,000 bounty and finishes him; the hunter's Belly. */
    private static long huntDown(ServerPlayerEntity hunter, String pirateName, int x) {
        // The pirate stands one block past the hunter's x so the hunter's attacks can reach him.
        ServerPlayerEntity pirate = player(pirateName, Trait.TRAITLESS, x + 1);
        Game.run("faction pirate");
        Game.run("bounty 10000000");
        // Joining again under the hunter's name makes him the player that the following commands
        // run as.
        Game.join(hunter.func_200200_C_().getString());
        HuntManager.startHunt(hunter, new BountyEntry(BountyEntry.TargetType.PLAYER, pirate.func_110124_au().toString(),
                pirateName, 10_000_000L, BoardType.BOUNTY_BOARD, new CompoundNBT())); // as the board's HUNT button does
        // The first blow, at a base value of 100, only knocks the pirate down. The second blow, at
        // 200, finishes him.
        hunter.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("attack " + pirate.func_145782_y()); // knocked down
        // At once a harder blow finishes him, before the hunter near his downed quarry corners him for a duel.
        hunter.func_110148_a(Attributes.field_233823_f_).func_111128_a(200.0D);
        Game.run("attack " + pirate.func_145782_y());
        // Belly is read right after the finishing blow, so the value returned includes the hunt's
        // payout.
        return EntityStatsCapability.get(hunter).getBelly();
    }

    // DAT-09
    @Test
    void aNobleCollectsThreeTimesTheBellyOfAHunt() {
        ServerPlayerEntity noble = player("TrtNobleHunter", Trait.NOBLE, 31080);
        Game.run("faction bounty_hunter");
        // The expected Belly is three times what the reward helper gives for the same 10,000,000
        // bounty.
        assertEquals(3 * BountyRewardHelper.calculateBelly(10_000_000L), huntDown(noble, "TrtNobleQuarry", 31080));
    }

    // DAT-16
    @Test
    void aSolitaryIntrovertCollectsAQuarterMoreOfAHunt() {
        ServerPlayerEntity loner = player("TrtLonerHunter", Trait.INTROVERTED, 31090);
        Game.run("faction bounty_hunter");
        // Math.round turns 1.25 times the helper's value into a long; e.g. 1001 gives 1251.25,
        // which rounds to 1251.
        assertEquals(Math.round(1.25D * BountyRewardHelper.calculateBelly(10_000_000L)), huntDown(loner, "TrtLonerQuarry", 31090));
    }

    // DAT-13 (with the trait switched on in the config, as it is not by default)
    @Test
    void theBlindedAwakenObservationHaki() throws Exception {
        ServerPlayerEntity player = player("TrtBlinded", Trait.BLINDED, 31100);
        // BLINDED is switched on only while the lambda runs, so the single tick inside it must
        // already see the changed config.
        ConfigReloadTest.withCommonConfig("[traits.individual]\nBLINDED = true\n", () -> {
            assertTrue(Game.run("tick 1").contains("You were forced to rely on Observation Haki!"));
            assertTrue(AwakeningStatsCapability.get(player).isKenAwakened());
        });
    }
}
