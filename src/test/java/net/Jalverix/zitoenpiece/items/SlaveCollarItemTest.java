/*
 * Spawns a villager and has a player use slave collars on it. A player without the Celestial
 * Dragon rank is refused and the villager lives. With branch and rank set on the devotion
 * capability, the claim succeeds as claim 1 of 3. The villager is then no longer alive, devotion
 * rises by exactly 15, and one of the two collars is left.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

class SlaveCollarItemTest {

    /**
     * Pulls the entity id from the console reply and looks it up in the player's world.
     */
    private static Entity spawnVillager(ServerPlayerEntity player) {
        String shown = Game.run("spawn minecraft:villager");
        // The (?s) flag lets the pattern span line breaks; if "with id" is missing, the reply is
        // left whole and parseInt throws NumberFormatException.
        int id = Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1"));
        return player.func_71121_q().func_73045_a(id);
    }

    // WLD-23 (the slave collar claims a villager)
    @Test
    void onlyACelestialDragonClaimsAVillager() {
        ServerPlayerEntity player = Game.join("CollarOwner");
        Entity villager = spawnVillager(player);
        Game.run("give zitoenpiece:slave_collar 2");
        String shown = Game.run("interact " + villager.func_145782_y());
        assertTrue(shown.contains("Only the Celestial Dragons may own people."), shown);
        assertTrue(villager.func_70089_S());

        IDevotionData devotion = DevotionCapability.get(player);
        devotion.setBranch(WGBranch.CELESTIAL);
        devotion.setRank(WGRank.CELESTIAL_DRAGON);
        // The devotion is read just before the claim, so the plus-15 check ignores whatever the
        // player had at join.
        int before = devotion.getDevotion();
        shown = Game.run("interact " + villager.func_145782_y());
        assertTrue(shown.contains(" belongs to you now. (1/3)"), shown);
        assertFalse(villager.func_70089_S());
        assertEquals(before + 15, devotion.getDevotion());
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }
}
