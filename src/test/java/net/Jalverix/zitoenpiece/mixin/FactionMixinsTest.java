/*
 * Checks how the faction mixins change NPC and player behaviour in one shared world. Two helpers
 * act through the console player: one spawns mobs from a command and returns the entity, the other
 * sets the world's Navy doctrine. Tests use separate x positions so their mobs don't meet. Most
 * tests set the player's faction first, then arrange a fight, a use or a tick. They assert on
 * loyalty, bounty, attribute values, running AI goals, attack targets, effects, poster NBT or the
 * stats screen dump.
 */
package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.bounty.BountyBoardHelper;
import net.Jalverix.zitoenpiece.bounty.NotoriousFigures;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** The faction mixins: marines' loyalty and doctrine, who NPCs take for enemies and friends, bounties and posters. */
class FactionMixinsTest {

    /** Spawns an entity at a point and answers it. */
    private static LivingEntity spawn(String type, int x, int z) {
        // The spawn reply is expected to end with the new entity's id. If it does not, parseInt
        // throws and the test fails there.
        String[] words = Game.run("spawn " + type + " " + x + " 64 " + z).trim().split(" ");
        return (LivingEntity) Game.console().getPlayer().field_70170_p.func_73045_a(Integer.parseInt(words[words.length - 1]));
    }

    private static void doctrine(JusticeType type) {
        // The doctrine is stored per server world, so it also applies to marines spawned later in
        // that world.
        NavyData.get(Game.console().getPlayer().func_71121_q()).setNavyDoctrine(type);
    }

    @Test
    void aMarineGainsNoLoyaltyFromAKill() {
        ServerPlayerEntity marine = Game.join("FacLoyalKiller");
        Game.run("faction marine");
        LivingEntity pirate = spawn("mineminenomi:pirate_notorious_captain", 300, 300);
        double before = EntityStatsCapability.get(marine).getLoyalty();
        // With health at 1, a single attack kills, so the loyalty check follows a real kill.
        pirate.func_70606_j(1);
        Game.run("attack " + pirate.func_145782_y());

        assertFalse(pirate.func_70089_S());
        assertEquals(before, EntityStatsCapability.get(marine).getLoyalty());
    }

    @Test
    void aMarineGainsNoLoyaltyOverTime() {
        ServerPlayerEntity marine = Game.join("FacLoyalIdler");
        Game.run("faction marine");
        double before = EntityStatsCapability.get(marine).getLoyalty();
        // The age is set so that the next 20 ticks carry it from 23990 past 24000, a full day of
        // ticks.
        marine.field_70173_aa = 23990;
        Game.run("tick 20");

        assertEquals(before, EntityStatsCapability.get(marine).getLoyalty());
    }

    // DAT-47
    @Test
    void lazyJusticeHalvesAMarinesFollowRange() {
        Game.join("FacDoctrineWatch");
        doctrine(JusticeType.LAZY);
        LivingEntity marine = spawn("mineminenomi:marine_vice_admiral", 320, 300);
        Game.run("tick 25");

        // Follow range is read as the final attribute value, after the 25 ticks have run.
        assertEquals(8.0, marine.func_233637_b_(Attributes.field_233819_b_), 0.001);
    }

    // DAT-47
    @Test
    void moralJusticeSparesARookiePirate() {
        ServerPlayerEntity rookie = Game.join("FacRookie");
        Game.run("faction pirate");
        doctrine(JusticeType.MORAL);
        MobEntity marine = (MobEntity) spawn("mineminenomi:marine_vice_admiral", 340, 300);
        // The pirate moves next to the marine at x 340, within reach. One tick passes before the
        // attack and two after, so the marine's goals have a chance to react.
        Game.run("move 341 64 300");
        Game.run("tick");
        Game.run("attack " + marine.func_145782_y());
        Game.run("tick 2");

        // He may still go for the pirate he sees; the rule spares the rookie his striking back.
        assertTrue(marine.field_70715_bh.func_220887_d().noneMatch(goal -> goal.func_220772_j() instanceof FactionHurtByTargetGoal));
    }

    @Test
    void aMarinesSealedKnotSparesACivilianAlly() {
        ServerPlayerEntity civilian = Game.join("FacCivilian");
        Game.run("faction civilian");
        // The civilian stands at x 360 and the marine at x 361, so the civilian is next to the
        // knot's user.
        Game.run("move 360 64 300");
        ServerPlayerEntity marine = Game.join("FacKnotMarine");
        Game.run("faction marine");
        Game.run("move 361 64 300");
        ItemStack knot = new ItemStack(ModItems.SEALED_KNOT);
        // The knot needs a stored haki power for its use to have any effect on nearby players.
        knot.func_196082_o().func_74768_a("SealedHakiPower", 4000);
        marine.func_184611_a(Hand.MAIN_HAND, knot);
        Game.run("use");

        assertNull(civilian.func_70660_b(ModEffects.UNCONSCIOUS.get()));
    }

    @Test
    void aMarineComesToTheHelpOfAWarlord() {
        ServerPlayerEntity rebel = Game.join("FacRebel");
        Game.run("faction revolutionary");
        Game.run("tick 210");
        MobEntity kuma = (MobEntity) spawn("zitoenpiece:kuma", 380, 300);
        MobEntity marine = (MobEntity) spawn("mineminenomi:marine_vice_admiral", 382, 300);
        Game.run("move 379 64 300");
        Game.run("tick");
        Game.run("attack " + kuma.func_145782_y());
        Game.run("tick 2");

        // The marine's attack target is the player who struck the Warlord.
        assertSame(rebel, marine.func_70638_az());
    }

    @Test
    void killingAWarlordRaisesNoBounty() {
        ServerPlayerEntity killer = Game.join("FacWarlordKiller");
        Game.run("faction pirate");
        Game.run("tick 210");
        LivingEntity warlord = spawn("zitoenpiece:mihawk", 400, 300);
        Game.run("tick");
        long before = EntityStatsCapability.get(killer).getBounty();
        warlord.func_70606_j(1);
        killer.func_110148_a(Attributes.field_233823_f_).func_111128_a(10.0D); // a fist's 1 is mostly taken by his armour
        Game.run("attack " + warlord.func_145782_y());

        assertFalse(warlord.func_70089_S());
        // The bounty is read just before the killing blow, so only that kill could change it.
        assertEquals(before, EntityStatsCapability.get(killer).getBounty());
    }

    @Test
    void aNotoriousFiguresPosterNeverExpires() {
        ServerPlayerEntity hunter = Game.join("FacPosterKeeper");
        ItemStack poster = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "wanted_poster")));
        // The first of the notorious figures is used, with an empty string as the second argument.
        poster.func_196082_o().func_218657_a("WPData", BountyBoardHelper.buildFigurePoster(NotoriousFigures.all().iterator().next(), ""));
        hunter.field_71071_by.func_70441_a(poster);
        Game.run("tick 1");

        // The stack is found by its WPData tag, so its slot does not matter. get() fails the test
        // if no poster is there.
        ItemStack carried = hunter.field_71071_by.field_70462_a.stream()
                .filter(stack -> stack.func_77978_p() != null && stack.func_77978_p().func_74764_b("WPData")).findFirst().get();
        assertFalse(carried.func_77978_p().func_74775_l("WPData").func_74767_n("IsExpired"));
    }

    @Test
    void aCiviliansStatsShowTheCivilianIcon() {
        Game.join("FacIconCivilian");
        Game.run("faction civilian");
        Game.run("stats");

        // The stats screen is read from its dump, which lists each drawn texture.
        assertTrue(Game.run("screen").contains("texture zitoenpiece:textures/misc/civilian.png"));
    }
}
