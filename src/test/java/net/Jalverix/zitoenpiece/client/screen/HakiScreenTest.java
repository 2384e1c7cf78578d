package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen;

class HakiScreenTest {

    // DAT-141 (the Haki screens)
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
}
