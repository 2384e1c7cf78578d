package net.Jalverix.zitoenpiece.client.clash;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.clash.ClashTracker;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The camera shake of players who watch a Conqueror's clash. */
class ClashSpectatorEffectsTest {

    /**
     * The watcher stands that many blocks from the clasher at x, who channels Conqueror's Haki until Shanks takes up
     * the clash; the watcher's frame a tick later. Shanks is killed afterwards, which ends the clash.
     */
    private static String watchersFrame(String clasher, String watcher, int x, int away) {
        Game.join(watcher);
        Game.run("move " + x + " 64 " + (away - 28000) + " 0 0");
        ServerPlayerEntity player = Game.join(clasher);
        Game.run("move " + x + " 64 -28000");
        Game.run("/haki awaken " + clasher + " haoshoku");
        Game.run("ability mineminenomi:haoshoku_haki");
        String shanks = Game.run("spawn zitoenpiece:shanks " + (x + 6) + " 64 -28000").trim();
        for (int i = 0; i < 200 && !ClashTracker.isClashing(player); i++) Game.run("tick 1");
        assertTrue(ClashTracker.isClashing(player));

        Game.join(watcher);
        // Every client is in this one JVM, so the minigame the clasher's client started sits in a static field they
        // share. The watcher's Escape closes it here; the server finds no clash of the watcher's to end. This client
        // is then as the watcher's own game keeps it, in no clash.
        Game.run("key 256");
        Game.run("tick 1");
        String frame = Game.run("frame");
        Game.run("kill " + shanks.substring(shanks.lastIndexOf(' ') + 1));
        assertFalse(ClashTracker.isClashing(player));
        return frame;
    }

    // CLI-47 (spectator shake near a clash: the watcher's camera turns and rolls)
    @Test
    void aPlayerTenBlocksFromAClashSeesTheCameraShake() {
        String frame = watchersFrame("CliShakeClasher", "CliShakeWatcher", -28000, 10);
        assertTrue(frame.contains("camera yaw ") && !frame.contains("camera yaw 0.00 pitch 0.00 roll 0.00"), frame);
    }

    // CLI-47 (no shake beyond 50 blocks)
    @Test
    void aPlayerSixtyBlocksAwaySeesNoShake() {
        String frame = watchersFrame("CliFarClasher", "CliFarWatcher", -28400, 60);
        assertFalse(frame.matches("(?s).*camera yaw (?!0\\.00 pitch 0\\.00 roll 0\\.00).*"), frame);
    }
}
