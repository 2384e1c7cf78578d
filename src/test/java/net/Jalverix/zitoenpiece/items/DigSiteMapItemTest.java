/*
 * Walks one dig site map through every refusal and then a success. A blank map is refused; a map
 * given a site is refused for a player without the archaeologist profession; that player, once
 * made an archaeologist, is refused 30 blocks from the site; the map is accepted 20 blocks away
 * and is used up.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

class DigSiteMapItemTest {

    // WLD-12 (the dig site map: blank, not an archaeologist, wrong place, the cache)
    @Test
    void onlyAnArchaeologistAtTheSiteDigsTheCache() {
        ServerPlayerEntity player = Game.join("MapDigger");
        Game.run("give zitoenpiece:dig_site_map");
        assertTrue(Game.run("click 100 0 100").contains("This map is blank."));

        // A fresh map is stamped with the site (100, 0, 100) and replaces the blank one in the
        // main hand.
        ItemStack map = new ItemStack(ModItems.DIG_SITE_MAP);
        DigSiteMapItem.setSite(map, new BlockPos(100, 0, 100), 1);
        player.func_184611_a(Hand.MAIN_HAND, map);
        String shown = Game.run("click 100 0 100");
        assertTrue(shown.contains("Only an Archaeologist can make sense of this."), shown);

        // The profession is set straight on the capability, with no command.
        ProfessionDataCapability.getNow(player).setProfession(new ResourceLocation("zitoenpiece", "archaeologist"));
        // The click is at x 130 against a site at x 100, so the message reports 30 blocks.
        shown = Game.run("click 130 0 100");
        assertTrue(shown.contains("This is not the place. The site lies at X:100 Z:100§7 (30 blocks away)"), shown);
        // The click at x 120 is 20 blocks away and is accepted, so the accepted range here is at
        // least 20 blocks and under 30.
        shown = Game.run("click 120 0 100");
        // Either the cache message or the picked-clean message passes.
        assertTrue(shown.contains("You found the buried cache!") || shown.contains("picked clean"), shown);
        assertTrue(player.func_184614_ca().func_190926_b());
    }
}
