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
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class WardenTrialEventTest {

    // SYS-18 (the Warden trial against Magellan)
    @Test
    void aViceWardenChallengesTheNpcWardenForHisSeat() {
        ServerPlayerEntity escapee = Game.join("FaultsEscapee");
        TraitCapability.get(escapee).setTrait(Trait.TRAITLESS); // the login roll is random
        PrisonerCapability.get(escapee).setEscapee(true);
        escapee.func_70634_a(6201.0D, 64.0D, 0.0D);
        ServerPlayerEntity viceWarden = Game.join("FaultsViceWarden");
        Game.run("move 6200 64 0");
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
        assertTrue(shown.contains("FaultsViceWarden has challenged Warden Magellan for command of Impel Down!"), shown);

        // Magellan gone, the challenger wins the seat he held.
        Game.run("/impeldown warden despawn");
        assertTrue(Game.run("tick 10").contains("You are now the Warden of Impel Down."));
        WGData seats = WGData.get(viceWarden.func_71121_q());
        assertEquals(Collections.singleton(viceWarden.func_110124_au()), seats.getSlotHolders(WGRank.WARDEN));
    }
}
