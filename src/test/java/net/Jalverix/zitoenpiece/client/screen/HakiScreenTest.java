package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen;

class HakiScreenTest {

    // CLI-08 (haki screen with a tab per awakened haki)
    @Test
    void statsScreenButtonsLeadToTheHakiScreensWithATabPerAwakenedHaki() {
        Game.join("HakiScreenTester");
        Game.run("/haki awaken HakiScreenTester busoshoku");
        // The base mod opens its stats screen from a key; the mod's buttons join it on init.
        Minecraft.func_71410_x().func_147108_a(new PlayerStatsScreen());
        Game.run("press Haki");
        HakiScreen haki = assertInstanceOf(HakiScreen.class, ClientControls.screen());
        // Armament and General tabs; the armament talents are listed, the first two granted on awakening.
        assertEquals(2, ClientControls.widgets().stream().filter(w -> w instanceof HakiScreen.CategoryTabButton).count());
        assertEquals("buso_hardening", haki.getCurrentTalents().get(0).talent.getId());

        Game.run("press Stats");
        assertInstanceOf(HakiStatsScreen.class, ClientControls.screen());
        Game.run("press Abilities");
        assertInstanceOf(HakiScreen.class, ClientControls.screen());
        Game.run("press Training");
        assertInstanceOf(HakiTrainingScreen.class, ClientControls.screen());

        Minecraft.func_71410_x().func_147108_a(new PlayerStatsScreen());
        Game.run("press Titles");
        assertInstanceOf(TitlesScreen.class, ClientControls.screen());
        Game.run("close");
    }

    // CLI-09 (cap a haki sub-stat)
    @Test
    void aCapSetOnABarIsWhatItsPopupShowsNextTime() {
        Game.join("HakiCapSetter");
        Game.run("/haki awaken HakiCapSetter busoshoku");
        Game.run("stats");
        Game.run("press Haki");
        Game.run("press Stats");
        Game.run("clickat 170 88"); // the Endurance bar
        Game.run("type 4 ");
        for (int i = 0; i < 4; i++) Game.run("key 259");
        Game.run("type 4 40");
        Game.run("press Set");
        Game.run("tick 1");
        Game.run("close");

        Game.run("stats");
        Game.run("press Haki");
        Game.run("press Stats");
        Game.run("clickat 170 88");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("text field \"40\""), shown);
    }
}
