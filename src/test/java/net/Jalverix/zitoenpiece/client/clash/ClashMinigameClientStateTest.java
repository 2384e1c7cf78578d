package net.Jalverix.zitoenpiece.client.clash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.clash.ClashTracker;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;

/** The Conqueror's clash minigame on the clashing player's client. */
class ClashMinigameClientStateTest {

    /** The named player at x channels Conqueror's Haki and Shanks, beside them, takes up the clash; the player. */
    private static ServerPlayerEntity clashWithShanks(String name, int x) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 -27000 0 0");
        Game.run("/haki awaken " + name + " haoshoku");
        Game.run("ability mineminenomi:haoshoku_haki");
        Game.run("spawn zitoenpiece:shanks " + (x + 6) + " 64 -27000");
        Game.run("stats");
        for (int i = 0; i < 200 && !ClashTracker.isClashing(player); i++) Game.run("tick 1");
        assertTrue(ClashTracker.isClashing(player));
        return player;
    }

    // CLI-46 (Conqueror's clash minigame: screens close, movement locks, the view widens, an arrow sequence to press
    // with the time left, the score sent up as the result at the end)
    @Test
    void theArrowSequenceScoresAndTheResultDecidesTheClashAtTwentySeconds() {
        clashWithShanks("CliClashArrows", -27000);
        assertNull(ClientControls.screen());
        Game.run("hold key.forward");
        String frame = Game.run("tick 1") + Game.run("frame");
        Game.run("hold key.forward off");
        assertEquals(0.0F, Minecraft.func_71410_x().field_71439_g.field_71158_b.field_192832_b, "movement locked");
        assertTrue(frame.matches("(?s).*camera yaw 0\\.00 pitch 0\\.00 roll 0\\.00 fov (7[5-9]|[89]\\d|10\\d)\\..*"), frame);
        assertTrue(frame.contains("overlay text \"TIME: 19s\"") && frame.contains("overlay text \"Surrender: ESC\""), frame);

        Matcher arrows = Pattern.compile("overlay text \"([<>v^])\"").matcher(frame);
        while (arrows.find()) Game.run("key " + (262 + "><v^".indexOf(arrows.group(1))));
        assertTrue(Game.run("frame").contains("overlay text \"Power: 14\""));

        // The client sends its result after 400 ticks, and the server decides then (without it, only at 520).
        String end = Game.run("tick 405");
        assertTrue(end.contains("[CliClashArrows] §aYou won the clash!") || end.contains("[CliClashArrows] §cYou were overwhelmed..."), end);
        assertFalse(Game.run("frame").contains("overlay text \"Power:"));
    }

    // CLI-46 (Escape surrenders the clash)
    @Test
    void escapeSurrendersTheClash() {
        ServerPlayerEntity player = clashWithShanks("CliClashYields", -27400);
        String shown = Game.run("key 256");
        assertTrue(shown.contains("[CliClashYields] §cYou were overwhelmed..."), shown);
        assertFalse(ClashTracker.isClashing(player));
    }
}
