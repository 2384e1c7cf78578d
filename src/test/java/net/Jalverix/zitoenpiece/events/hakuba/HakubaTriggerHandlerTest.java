package net.Jalverix.zitoenpiece.events.hakuba;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaCapability;
import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakubaTriggerHandlerTest {

    /** A player of that trait at x, whose next rolls all come under 25 %, is knocked down. */
    private static ServerPlayerEntity knockedDown(String name, Trait trait, int x) {
        ServerPlayerEntity victim = Game.join(name);
        TraitCapability.get(victim).setTrait(trait); // the login roll is random
        Game.run("move " + x + " 64 -15000");
        ServerPlayerEntity hitter = Game.join("EvtHakubaHitter");
        TraitCapability.get(hitter).setTrait(Trait.TRAITLESS); // the login roll is random
        hitter.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("move " + (x + 1) + " 64 -15000");
        victim.func_70681_au().setSeed(35267L); // its first eight rolls are all under 25 %
        Game.run("attack " + victim.func_145782_y());
        return victim;
    }

    // EVT-120, and its rule: without the Hakuba trait, a knocked-down player stays down; DAT-140
    @Test
    void aKnockedDownHakubaGoesBerserkWhereAnotherStaysDown() {
        ServerPlayerEntity plain = knockedDown("EvtHakubaPlain", Trait.TRAITLESS, 15900);
        assertTrue(JalverixKnockdownCapability.isKnocked(plain));
        assertFalse(HakubaCapability.isActive(plain));

        ServerPlayerEntity berserker = knockedDown("EvtHakuba", Trait.HAKUBA, 15950);
        assertTrue(HakubaCapability.isActive(berserker));
        assertFalse(JalverixKnockdownCapability.isKnocked(berserker));
        Game.run("kill " + berserker.func_145782_y()); // its fury would find the other tests' players
    }

    // EVT-121 (the Hakuba player's client draws the Hakuba skin from behind, the camera given back when it ends),
    // and its rule: the trait alone forces nothing
    @Test
    void aHakubaPlayersClientSeesItsSkinFromBehindUntilItEnds() {
        // The clients share the handler's static state, so the viewer is the first of the clients tracking it.
        ServerPlayerEntity viewer = Game.join("EvtHakubaView");
        Game.run("/trait set EvtHakubaView hakuba");
        Game.run("move 17000 64 -15000");
        Game.run("tick 5");
        assertTrue(Game.run("frame").contains("hand main_hand drawn"));

        ServerPlayerEntity hitter = Game.join("EvtHakubaViewHit");
        TraitCapability.get(hitter).setTrait(Trait.TRAITLESS); // the login roll is random
        hitter.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("move 17001 64 -15000");
        viewer.func_70681_au().setSeed(35267L); // its first eight rolls are all under 25 %
        Game.run("attack " + viewer.func_145782_y());
        Game.join("EvtHakubaView");
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(frame.matches("(?s).*EvtHakubaView drawn with [^\\n]*hakuba\\.png.*"), frame);
        assertFalse(frame.contains("hand main_hand"), frame);

        Game.run("kill " + viewer.func_145782_y());
        Game.run("tick 1");
        assertTrue(Game.run("frame").contains("hand main_hand drawn"));
    }

    // CLI-68 (a berserk Hakuba is drawn with the overlay over his skin)
    @Test
    void aBerserkHakubaIsDrawnWithTheHakubaOverlay() {
        ServerPlayerEntity berserker = knockedDown("CliHakuba", Trait.HAKUBA, 16050);
        Game.run("tick 1"); // the state reaches the watching hitter's client
        String frame = Game.run("frame");
        Game.run("kill " + berserker.func_145782_y()); // its fury would find the other tests' players
        assertTrue(frame.matches("(?s).*entity " + berserker.func_145782_y() + " [^\\n]*zitoenpiece:textures/entity/player/hakuba\\.png.*"), frame);
    }
}
