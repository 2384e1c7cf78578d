package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class FutureSightRevealEventHandlerTest {

    // EVT-31 (Future Sight with the reveal mastery tells what the entity stared at is; looking away shows nothing)
    @Test
    void futureSightRevealsTheEntityStaredAt() {
        Game.join("EvtFutureSeer");
        Game.run("/haki awaken EvtFutureSeer kenbunshoku");
        Game.run("/haki master future_sight 3");
        String villager = Game.run("spawn minecraft:villager 9300.5 64 9005.5").replaceAll("(?s).*with id (\\d+).*", "$1");
        Game.run("move 9300.5 64 9000.5 180 0"); // facing away, to -Z
        Game.run("ability mineminenomi:kenbunshoku_haki_future_sight");
        assertFalse(Game.run("tick 60").contains("entity.minecraft.villager§7 - Health"));

        Game.run("move 9300.5 64 9000.5 0 0"); // facing the villager, to +Z
        String shown = Game.run("tick 60");
        assertTrue(shown.contains("[EvtFutureSeer] §bentity.minecraft.villager§7 - Health: §f20.0/20.0"), shown);
        Game.run("kill " + villager);
    }
}
