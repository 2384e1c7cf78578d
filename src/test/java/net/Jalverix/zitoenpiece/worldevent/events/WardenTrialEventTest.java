package net.Jalverix.zitoenpiece.worldevent.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class WardenTrialEventTest {

    // SYS-18 (the Warden trial against Magellan)
    @Test
    void aViceWardenChallengesTheNpcWardenForHisSeat() {
        ServerPlayerEntity viceWarden = challengeMagellan("Faults", 6200);

        // Magellan gone, the challenger wins the seat he held.
        Game.run("/impeldown warden despawn");
        assertTrue(Game.run("tick 10").contains("You are now the Warden of Impel Down."));
        assertWardenAndStepDown(viceWarden);
    }

    // Resistance V lets a challenger outlast Magellan's blows
    @Test
    void aChallengerUnderResistanceFiveBringsMagellanBelowHalfAndLives() {
        ServerPlayerEntity viceWarden = challengeMagellan("Resist", 7400);
        Game.run("/effect give ResistViceWarden minecraft:resistance 600 4");
        int magellan = viceWarden.func_71121_q().func_217461_a(ImpelDownConfig.get(viceWarden.func_71121_q()).getMagellanUuid()).func_145782_y();

        String shown = "";
        for (int blow = 0; blow < 10 && !shown.contains("You are now the Warden of Impel Down."); blow++) {
            shown = Game.run("attack " + magellan) + Game.run("tick 10");
        }
        assertTrue(shown.contains("[ResistViceWarden] §6You are now the Warden of Impel Down."), shown);
        assertTrue(viceWarden.func_70089_S());
        assertWardenAndStepDown(viceWarden);
    }

    /** A Vice Warden at the Warden's devotion puts down an escapee at x 64 0 and is put to the trial there. */
    private static ServerPlayerEntity challengeMagellan(String name, int x) {
        ServerPlayerEntity escapee = Game.join(name + "Escapee");
        TraitCapability.get(escapee).setTrait(Trait.TRAITLESS); // the login roll is random
        PrisonerCapability.get(escapee).setEscapee(true);
        escapee.func_70634_a(x + 1.0D, 64.0D, 0.0D);
        ServerPlayerEntity viceWarden = Game.join(name + "ViceWarden");
        TraitCapability.get(viceWarden).setTrait(Trait.TRAITLESS); // a rolled Sturdy would refuse a lethal blow
        Game.run("move " + x + " 64 0");
        Game.run("tick 200"); // the old generation seats its NPC Warden on a player's 200th tick
        Game.run("/wg rank jailer chief_guard");
        IDevotionData devotion = DevotionCapability.get(viceWarden);
        devotion.setRank(WGRank.VICE_WARDEN); // the Vice Warden's seat is the NPC Vice Warden's
        devotion.setDevotion(WGRank.WARDEN.getDevotionRequired());
        Game.run("/impeldown anchor add warden_office 1");

        // Putting down an escapee earns devotion, and the Vice Warden at the Warden's devotion is put to the trial.
        viceWarden.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("attack " + escapee.func_145782_y());
        Game.run("tick 20");
        String shown = Game.run("attack " + escapee.func_145782_y());
        assertTrue(shown.contains(name + "ViceWarden has challenged Warden Magellan for command of Impel Down!"), shown);
        Game.run("/impeldown anchor remove"); // Magellan is out; the other test's Magellan comes from its own office
        return viceWarden;
    }

    /** The challenger holds the Warden's seat, then steps down so that the other test's challenger finds it free. */
    private static void assertWardenAndStepDown(ServerPlayerEntity viceWarden) {
        WGData seats = WGData.get(viceWarden.func_71121_q());
        assertEquals(Collections.singleton(viceWarden.func_110124_au()), seats.getSlotHolders(WGRank.WARDEN));
        Game.run("/wg rank jailer chief_guard");
    }
}
