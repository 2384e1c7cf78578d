/*
 * Drives the mod through the Game console to check several things: its content is registered,
 * common setup fills its capabilities and registries, a mod mob spawns with its attribute health,
 * its IMC message comes back to it, and a player keeps the right data through death and dimension
 * travel. Each test joins its own player and moves to its own coordinates before running commands.
 */
package net.Jalverix.zitoenpiece;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;

class JalverixPieceTest {

    // EVT-01 (the mod's entities, items and abilities are registered as the game loads, CartAddon's weapon abilities with CartAddon loaded)
    @Test
    void theModsEntitiesItemsAndAbilitiesAreThereOnceLoaded() {
        Game.join("EvtRegistrar");
        Game.run("move 15200 64 -15000");
        String spawned = Game.run("spawn zitoenpiece:moria 15203 64 -15000");
        assertTrue(spawned.contains("spawned zitoenpiece:moria with id"), spawned);
        // The exact reply shows the item is registered under that id with its display name.
        assertEquals("EvtRegistrar holds Ancient Paper", Game.run("give zitoenpiece:ancient_paper").trim());
        assertTrue(Game.run("ability zitoenpiece:cook").contains("Cook used"));
        // The Cerberus ability is reached and answers with its held-weapon check, so it is
        // registered even though no weapon is held.
        assertTrue(Game.run("ability zitoenpiece:cerberus_gates_of_hell_weapon").contains("Need Cerberus weapon in hand!"));
        // The regex keeps the digits after "with id", so a reply ending "with id 42" becomes kill
        // 42.
        Game.run("kill " + spawned.replaceAll("(?s).*with id (\\d+).*", "$1"));
    }

    // EVT-02 (common setup registers the capabilities and fills the registries its queued work builds)
    @Test
    void commonSetupGivesPlayersTheirDataAndFillsTheSummoningRegistry() {
        assertTrue(Game.run("join EvtSetupChecker").contains("[EvtSetupChecker] Your Trait: "));
        // The refusal for an unknown boss lists the summoning registry's entries, so lala shows
        // setup filled it.
        assertTrue(Game.run("/summoningcontract nobody").contains("Unknown boss: nobody§7. Available: lala"));
    }

    // EVT-03
    @Test
    void aModMobSpawnsWithTheHealthOfItsAttributeSet() {
        Game.join("EvtAttrSpawner");
        Game.run("move 15000 64 -15000");
        String spawned = Game.run("spawn zitoenpiece:civilian 15002 64 -15000").trim();
        // The spawn reply ends with the id, which the attack and kill commands take.
        assertEquals("Civilian alive health 23.0", Game.run("attack " + spawned.substring(spawned.lastIndexOf(' ') + 1)).trim());
        Game.run("kill " + spawned.substring(spawned.lastIndexOf(' ') + 1));
    }

    // EVT-05 (the mod's IMC message to itself comes back and is logged)
    @Test
    void theModsImcMessageToItselfComesBackInTheLog() {
        Game.join("EvtImcReader");
        StringWriter logged = new StringWriter();
        Logger log = (Logger) LogManager.getLogger(JalverixPiece.class);
        Appender reader = WriterAppender.newBuilder().setTarget(logged).setName("ImcLogReader").build();
        reader.start();
        Level level = log.getLevel();
        log.addAppender(reader);
        // The appender is started before it is attached, and the level is set to INFO so the
        // message isn't filtered; the old level is put back after the posts.
        log.setLevel(Level.INFO);
        // Forge's two IMC events, as the loader posts them on the mod's bus once the mods are set up.
        ModContainer mod = ModList.get().getModContainerById("zitoenpiece").get();
        mod.getEventBus().post(new InterModEnqueueEvent(mod, new ArrayList<>()));
        // Enqueue is posted before process, the order the loader uses, so the message is sent
        // before it is read.
        mod.getEventBus().post(new InterModProcessEvent(mod, new ArrayList<>()));
        log.removeAppender(reader);
        log.setLevel(level);
        // Equality with the whole capture means this logger wrote nothing else during the two
        // posts.
        assertEquals("Got IMC [Hello world]", logged.toString().trim());
    }

    // EVT-06
    @Test
    void contributionIsKeptThroughDeathAndALostArmThroughTheEndsExit() {
        ServerPlayerEntity marine = Game.join("EvtContribKeeper");
        Game.run("move 15100 64 -15000");
        Game.run("faction marine");
        Game.run("/contribution 40");
        int contribution = ContributionCapability.get(marine).getContribution();
        Game.run("kill " + marine.func_145782_y());
        Game.run("respawn");
        // The player is fetched again from the console, since respawning gives a new player
        // object.
        assertEquals(contribution, ContributionCapability.get(Game.console().getPlayer()).getContribution());

        // Any clone but death copies the limbs as they are.
        Game.run("travel the_end");
        Game.console().getPlayer().getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limbs -> limbs.setHasLeftArm(false));
        Game.run("travel overworld");
        // The arm is removed while in the End, so only the clone made on the trip back can carry
        // that state; orElse(true) makes a missing capability fail the check.
        assertFalse(Game.console().getPlayer().getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).map(limbs -> limbs.hasLeftArm()).orElse(true));
    }
}
