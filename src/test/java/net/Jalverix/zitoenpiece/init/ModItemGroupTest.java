package net.Jalverix.zitoenpiece.init;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class ModItemGroupTest {

    // WLD-31 (the mod's creative tab: its name, the newspaper icon, and the items made with the MAIN group)
    @Test
    void theCreativeTabListsTheModsItemsUnderTheNewspaper() {
        Game.join("WldCreative");
        String shown = Game.run("creative zitoenpiece");
        assertTrue(shown.startsWith("tab \"Zitoenpiece\" icon zitoenpiece:morgan_newspaper\n"), shown);
        assertTrue(shown.contains("zitoenpiece:personal_den_den_mushi \"Personal Den Den Mushi\"\n"), shown);
        assertTrue(shown.contains("zitoenpiece:road_poneglyph \"Road Poneglyph\"\n"), shown);
        assertFalse(shown.contains("zitoenpiece:lala_spawn_egg"), shown);
    }
}
