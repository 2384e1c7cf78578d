package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class PersonalDenDenMushiItemTest {

    // SYS-43 (the Den Den Mushi opens the contacts)
    // WLD-19 (the Den Den Mushi opens the contacts)
    @Test
    void usingTheSnailOpensTheContactList() {
        Game.join("SnailCaller");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("use");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("ContactListScreen \"Contacts\""), shown);
    }

    // SYS-50 (the owner keeps his snail through death); WLD-19 (the crafted snail is registered to its maker)
    @Test
    void aCraftedSnailIsRegisteredToItsMakerAndKeptThroughHisDeath() {
        ServerPlayerEntity maker = Game.join("SnailMaker");
        Game.run("move 5700 64 0");
        for (String item : new String[] { "minecraft:iron_ingot", "minecraft:pink_dye", "minecraft:purple_dye" }) Game.run("stash " + item);
        Game.run("craft minecraft:iron_ingot minecraft:pink_dye minecraft:purple_dye");
        String tooltip = Game.run("tooltip");
        assertTrue(tooltip.contains("Registered to SnailMaker"), tooltip);
        Game.run("kill " + maker.func_145782_y());
        Game.run("respawn");
        String inventory = Game.run("inventory");
        assertTrue(inventory.contains("main hand: 1 Personal Den Den Mushi"), inventory);
    }
}
