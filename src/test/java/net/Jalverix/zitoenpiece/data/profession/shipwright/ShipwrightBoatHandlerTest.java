/*
 * Tests boats built from oak planks by a shipwright's build ability. The first test reads the
 * built boat's tooltip, places it and races it against a plain spawned boat along parallel
 * channels. Each boat is ridden for 100 ticks by sail. The second test uses a built boat while
 * facing the sky, which places nothing. It then checks through
 * ShipwrightBoatHandler.hasShipwrightBonus that a plain boat spawned afterwards carries no bonus.
 */
package net.Jalverix.zitoenpiece.data.profession.shipwright;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class ShipwrightBoatHandlerTest {

    /** Rides the boat 100 ticks down the channel; answers the distance sailed. */
    private static double sail(ServerPlayerEntity player, BoatEntity boat) {
        Game.run("ride " + boat.func_145782_y());
        // The channels run along z, so the distance sailed is the boat's change in z between
        // boarding and dismounting.
        double from = boat.func_226281_cx_();
        Game.run("walk 100");
        Game.run("dismount");
        return boat.func_226281_cx_() - from;
    }

    // DAT-96 (a shipwright's boat shows its bonus and sails faster than a plain one)
    @Test
    void aBoatBuiltByAShipwrightSailsFasterThanAPlainBoat() {
        ServerPlayerEntity player = Game.join("ShipwrightSailor");
        Game.run("move 36500.5 64 0.5 0 60");
        // Two 59-block channels are laid, one at x 36500 for the built boat and one at x 36502 for
        // the plain boat.
        for (int z = 1; z < 60; z++) Game.run("place minecraft:water 36500 63 " + z);
        for (int z = 1; z < 60; z++) Game.run("place minecraft:water 36502 63 " + z);
        Game.run("/profession set shipwright");
        Game.run("/profession setlevel 5");
        Game.run("give minecraft:oak_planks 64");
        Game.run("ability zitoenpiece:build");
        // Slot 2 is selected so that the built boat is the item the tooltip and use act on.
        Game.run("hotbar 2"); // the boat built lands in the next slot
        String shown = Game.run("tooltip");
        // The tooltip must list, in order, the crafted mark, the builder with his level and a +15%
        // speed line.
        assertTrue(shown.contains("§b§lShipwright Crafted\n§7Built by: §fShipwrightSailor§7 (Lv.5)\n§a+15% Speed"), shown);
        Game.run("use");
        // The placed built boat is taken as the first boat found within 3 blocks of the player's
        // box.
        BoatEntity built = player.field_70170_p.func_217357_a(BoatEntity.class, player.func_174813_aQ().func_186662_g(3)).get(0);
        shown = Game.run("spawn minecraft:boat 36502.5 64 1.5");
        // The plain boat's entity id is read from the "with id N" part of the spawn reply.
        BoatEntity plain = (BoatEntity) player.field_70170_p.func_73045_a(Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1")));
        double builtSailed = sail(player, built);
        double plainSailed = sail(player, plain);
        // The plain boat must cover more than 20 blocks, which shows the channel was really
        // sailed, and the built boat must beat it by more than 2. For example, 23.5 against 21
        // passes and 22.5 against 21 fails.
        assertTrue(plainSailed > 20 && builtSailed > plainSailed + 2, builtSailed + " vs " + plainSailed);
    }

    // DAT-96 (its branch: a shipwright's boat used towards the sky places nothing, and a plain boat put down later stays plain)
    @Test
    void aShipwrightBoatUsedWithoutPlacingLeavesTheNextPlainBoatPlain() {
        ServerPlayerEntity player = Game.join("ShipwrightSkyward");
        Game.run("move 36600.5 64 0.5 0 -90");
        Game.run("/profession set shipwright");
        Game.run("/profession setlevel 5");
        Game.run("give minecraft:oak_planks 64");
        Game.run("ability zitoenpiece:build");
        Game.run("hotbar 2");
        // Facing straight up, the use finds nowhere to put the boat and reports PASS.
        assertTrue(Game.run("use").contains("PASS"));
        Game.run("tick 1");
        String shown = Game.run("spawn minecraft:boat 36602.5 64 1.5");
        BoatEntity plain = (BoatEntity) player.field_70170_p.func_73045_a(Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1")));
        // The plain boat is spawned a tick after the skyward use and must carry no shipwright
        // bonus.
        assertFalse(ShipwrightBoatHandler.hasShipwrightBonus(plain));
    }
}
