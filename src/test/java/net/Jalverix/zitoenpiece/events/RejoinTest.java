package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/** A player who leaves is saved, and joining again reads the player back before the login handlers run. */
class RejoinTest {

    // EVT-12 (a knocked-down player who logs out is finished off after login)
    @Test
    void aKnockedDownPlayerKeepsFactionAndFameAndIsFinishedAfterJoiningAgain() {
        ServerPlayerEntity player = Game.join("SaveKnocked");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("faction marine");
        Game.run("/fame 500");
        long fame = FameCapability.get(player).getFame();
        player.func_70634_a(3401.0D, 0.0D, 0.0D);
        player.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("attack " + player.func_145782_y()); // hurting oneself knocks down without a combat tag
        assertTrue(JalverixKnockdownCapability.isKnocked(player));

        Game.run("leave SaveKnocked");
        ServerPlayerEntity back = Game.join("SaveKnocked");
        assertEquals("mineminenomi:marine", EntityStatsCapability.get(back).getFaction().toString());
        assertEquals(fame, FameCapability.get(back).getFame());
        assertTrue(JalverixKnockdownCapability.isKnocked(back));
        assertEquals(3401.5D, back.func_226277_ct_(), 1.0D);
        Game.run("tick 45");
        assertFalse(back.func_70089_S(), "a player who logged out knocked down is finished after login");
    }

    // EVT-55 (the combat logger's death is applied again at the next login)
    @Test
    void aPlayerWhoLoggedOutInCombatComesBackDead() {
        ServerPlayerEntity logger = Game.join("SaveCombatLogger");
        Game.join("SaveCombatFoe");
        Game.run("attack " + logger.func_145782_y());
        Game.run("leave SaveCombatLogger");
        ServerPlayerEntity back = Game.join("SaveCombatLogger");
        assertFalse(back.func_70089_S());
    }

    // EVT-80 (stale empty tags cleaned at login)
    @Test
    void staleEmptyTagsAreCleanedWhenThePlayerJoinsAgain() {
        ServerPlayerEntity player = Game.join("SaveVialHolder");
        Game.run("give zitoenpiece:poison_vial");
        Game.run("use"); // reading an unbound vial leaves an empty tag on it
        assertTrue(player.func_184614_ca().func_77978_p().isEmpty());
        Game.run("leave SaveVialHolder");
        ServerPlayerEntity back = Game.join("SaveVialHolder");
        assertEquals(ModItems.POISON_VIAL, back.func_184614_ca().func_77973_b());
        assertNull(back.func_184614_ca().func_77978_p());
    }

    @Test
    void anEscapeeIsDraggedBackToTheCellOnJoiningAgain() {
        Game.join("SaveEscapee");
        ServerPlayerEntity warden = Game.join("SaveWarden");
        warden.func_70012_b(1300.5D, 64.0D, 500.5D, 0.0F, 0.0F);
        Game.run("/impeldown enable");
        Game.run("/impeldown cell pos1");
        Game.run("/impeldown cell pos2");
        Game.run("/impeldown cell add 1 2");
        Game.run("/impeldown imprison SaveEscapee 1");
        Game.join("SaveEscapee");
        Game.run("move 1320 64 520");
        assertTrue(Game.run("tick 40").contains("You are now an escapee."));
        Game.run("leave SaveEscapee");
        String shown = Game.run("join SaveEscapee");
        assertTrue(shown.contains("[SaveEscapee] §4You've been dragged back to your cell."), shown);
        // The Level 1 cell and its prisoner would count in other tests' Level 1 restocks.
        Game.run("/impeldown release SaveEscapee");
        Game.join("SaveWarden");
        Game.run("/impeldown cell remove");
    }
}
