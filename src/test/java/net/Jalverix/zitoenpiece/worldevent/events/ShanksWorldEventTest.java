package net.Jalverix.zitoenpiece.worldevent.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.worldevent.WorldEventManager;

class ShanksWorldEventTest {

    // SYS-04 (Shanks fought as a world boss; his defeat names the last player who hurt him)
    // WLD-71 (Shanks's world-boss fight and its announced defeat)
    @Test
    void shanksDefeatedIsCreditedToTheLastPlayerWhoHurtHim() {
        Game.join("SysShanksKiller");
        Game.join("SysShanksHitter");
        Game.run("/worldevent stop");
        assertTrue(Game.run("/worldevent start shanks_world_boss").contains("Started event: shanks_world_boss"));
        int shanks = WorldEventManager.getInstance().getActiveBossEvent().getBossEntity().func_145782_y();
        Game.run("attack " + shanks);
        Game.join("SysShanksKiller");
        String shown = Game.run("kill " + shanks) + Game.run("tick 1");
        assertTrue(shown.matches("(?s).*RED-HAIRED SHANKS .*has been defeated by .*SysShanksHitter.*"), shown);
        assertFalse(WorldEventManager.getInstance().hasAnyActiveEvent());
    }
}
