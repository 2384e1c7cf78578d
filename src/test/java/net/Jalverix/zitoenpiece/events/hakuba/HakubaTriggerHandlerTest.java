package net.Jalverix.zitoenpiece.events.hakuba;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakubaTriggerHandlerTest {

    // DAT-140
    @Test
    void aHakubaKnockedDownTurnsIntoHakubaSoonerOrLater() {
        ServerPlayerEntity hakuba = Game.join("HakubaHost");
        Game.run("move 34500 64 31501");
        Game.run("/trait set HakubaHost HAKUBA");
        ServerPlayerEntity striker = Game.join("HakubaStriker");
        Game.run("move 34500 64 31500");
        striker.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        String shown = "";
        // A quarter of knockdowns wake Hakuba; after each other one the downed host is finished off and respawns.
        for (int knockdown = 0; knockdown < 40; knockdown++) {
            shown = Game.run("attack " + hakuba.func_145782_y());
            if (HakubaCapability.isActive(hakuba)) break;
            Game.run("tick 10");
            Game.run("attack " + hakuba.func_145782_y());
            hakuba = Game.join("HakubaHost");
            Game.run("respawn");
            hakuba = Game.console().getPlayer();
            Game.run("move 34500 64 31501");
            Game.join("HakubaStriker");
        }
        assertTrue(shown.contains("Hakuba: Let's see if they can entertain me..."), shown);
        assertTrue(HakubaCapability.isActive(hakuba));
    }
}
