/*
 * Tests the /territory commands. It sets and removes a system territory from two corners, toggles
 * bypass and war, refuses bad permission edits, and unclaims, grants permissions in and debugs
 * player territories. The claim helper makes a revolutionary Commander claim ground with a flag
 * through harness commands, then reads the territory id back from /territory list. Each claiming
 * test uses its own army and x coordinate, then unclaims and vacates the seat so the others start
 * with free seats and free ground.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.world.SystemTerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryBypassData;
import net.Jalverix.zitoenpiece.data.world.WarStateData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

class TerritoryCommandsTest {

    // CMD-89, DAT-149, DAT-150
    @Test
    void aSystemTerritoryIsSetFromBothCornersAndRemoved() {
        ServerPlayerEntity admin = Game.join("TerritoryAdmin");
        ServerWorld world = admin.func_71121_q();
        // Clears any enies_lobby left in the world so set starts from nothing.
        Game.run("/territory remove enies_lobby");
        admin.func_70634_a(-300.5D, 10.0D, -300.5D);
        // Positions are floored to block coordinates: -300.5 becomes -301, while 10.0 stays 10.
        assertTrue(Game.run("/territory pos1").contains("Position 1 set: -301 10 -301"));
        // An unknown name is refused, and the reply lists the allowed one.
        assertTrue(Game.run("/territory set atlantis").contains("Unknown system territory. Use: enies_lobby"));
        admin.func_70634_a(-280.5D, 30.0D, -280.5D);
        // By the same flooring, the second corner becomes -281, 30, -281.
        Game.run("/territory pos2");

        // The mixed-case name matches enies_lobby.
        String shown = Game.run("/territory set Enies_Lobby");
        assertTrue(shown.contains("has been established as a"), shown);
        SystemTerritoryData data = SystemTerritoryData.get(world);
        // (-290, 20, -290) lies between both corners on every axis, so it falls inside the stored
        // box.
        assertNotNull(data.getEntryAt(new BlockPos(-290, 20, -290)));
        assertTrue(Game.run("/territory systems").contains("-301, 10, -301 -> -281, 30, -281"));

        assertTrue(Game.run("/territory remove enies_lobby").contains("system territory removed."));
        assertNull(data.getEntry("enies_lobby"));
        // Removing twice: the second call finds nothing set.
        assertTrue(Game.run("/territory remove enies_lobby").contains("is not currently set."));
    }

    // CMD-88, CMD-90, CMD-91, DAT-150
    @Test
    void bypassAndWarAreSwitchedOnAndOff() {
        ServerPlayerEntity admin = Game.join("TerritoryAdmin");
        ServerWorld world = admin.func_71121_q();
        TerritoryBypassData bypass = TerritoryBypassData.get(world);
        // The checks compare against the starting state, so they hold whether bypass began on or
        // off; toggling twice leaves it as found.
        boolean before = bypass.isBypassing(admin.func_110124_au());
        Game.run("/territory bypass");
        assertEquals(!before, bypass.isBypassing(admin.func_110124_au()));
        Game.run("/territory bypass");
        assertEquals(before, bypass.isBypassing(admin.func_110124_au()));

        assertTrue(Game.run("/territory war start").contains("War has begun!"));
        assertTrue(WarStateData.get(world).isWarActive());
        assertTrue(Game.run("/territory war end").contains("War has ended."));
        // War ends switched off, so later tests do not run in wartime.
        assertFalse(WarStateData.get(world).isWarActive());
        assertTrue(Game.run("/territory refreshareas").contains("protected area(s) with current settings."));
    }

    // CMD-85, CMD-86 (refusals), DAT-150
    @Test
    void permissionsCheckTheActionBeforeTheTerritory() {
        Game.join("TerritoryAdmin");
        // The unsupported action is refused before the unknown territory is looked up.
        assertTrue(Game.run("/territory allow nowhere everyone fly").contains("Unsupported action. Use: break, build, interact, containers"));
        // 'Build' passes the action check despite its case, so the reply moves on to the missing
        // territory.
        assertTrue(Game.run("/territory deny nowhere everyone Build").contains("Territory not found: nowhere"));
        assertTrue(Game.run("/territory unclaim nowhere").contains("Territory not found: nowhere"));
    }

    /** A revolutionary made Commander of the army claims ground at (x, 64, 1600) with a flag; answers its id as /territory list shows it. */
    private static String claim(String commander, String army, String name, int x) {
        Game.join(commander);
        // The player is made a revolutionary and Commander of the named army before claiming.
        Game.run("faction revolutionary");
        Game.run("/revo army " + army);
        Game.run("/revo rank commander");
        // Stands at z 1597, three blocks short of the clicked block at z 1600.
        Game.run("move " + x + ".5 64 1597 0 0");
        Game.run("give zitoenpiece:territory_flag");
        // The clicked block is at y 63; debug later reports the centre one block above, at y 64.
        Game.run("click " + x + " 63 1600");
        Game.run("tick 1");
        Game.run("type 2 " + name);
        assertTrue(Game.run("press Confirm").contains("Territory '" + name + "' claimed by you!"));
        // The name goes into the pattern as it is, so the names used here hold no regex
        // characters; a line like "Host Fort §7[abc] L1" yields abc.
        Matcher id = Pattern.compile(name + " §7\\[(\\w+)\\] L1").matcher(Game.run("/territory list"));
        assertTrue(id.find());
        return id.group(1);
    }

    // CMD-85, DAT-150
    @Test
    void onlyItsOwnersUnclaimATerritory() {
        Game.run("join TerrIntruder 0");
        // The intruder is set up first and the owner then claims; each command after a join acts
        // as the player joined.
        String id = claim("TerrLeaver", "east", "Leaver Fort", 1600);
        Game.join("TerrIntruder");
        // A player with no share in the territory cannot unclaim it.
        assertTrue(Game.run("/territory unclaim " + id).contains("You cannot manage this territory!"));
        Game.join("TerrLeaver");
        String shown = Game.run("/territory unclaim " + id);
        assertTrue(shown.contains("'Leaver Fort' has been unclaimed by its owners."), shown);
        // After unclaiming, the territory id no longer resolves.
        assertNull(TerritoryData.get(Game.join("TerrLeaver").func_71121_q()).getTerritory(id));
        Game.run("/revo vacate"); // the army's Commander seat is free again for other tests
    }

    // CMD-86, DAT-150
    @Test
    void theOwnerLetsEveryoneBuildInHisTerritory() {
        String id = claim("TerrHost", "north", "Host Fort", 1800);
        String shown = Game.run("/territory allow " + id + " everyone build");
        // The reply echoes the group, action and state that were set.
        assertTrue(shown.contains("Set everyone -> build = ALLOW in territory " + id), shown);
        TerritoryData data = TerritoryData.get(Game.join("TerrHost").func_71121_q());
        // The stored permission for the everyone group and the build action is ALLOW.
        assertEquals(TerritoryData.PermissionState.ALLOW, data.getTerritory(id).getPermissions().get("everyone").getState("build"));
        Game.run("/territory unclaim " + id);
        Game.run("/revo vacate");
    }

    // CMD-87, DAT-150
    @Test
    void debugDumpsEachTerritoryWithItsProtectedArea() {
        String id = claim("TerrShower", "south", "Shower Fort", 2000);
        String shown = Game.run("/territory debug");
        // A freshly claimed territory reports full health, 2000 of 2000.
        assertTrue(shown.contains("ID: " + id + " | 'Shower Fort' |") && shown.contains("HP: 2000/2000"), shown);
        // The flag clicked at (2000, 63, 1600) gives a centre of (2000, 64, 1600), and the area
        // label is the id itself.
        assertTrue(shown.contains("Label: '" + id + "' | Center: BlockPos{x=2000, y=64, z=1600}"), shown);
        Game.run("/territory unclaim " + id);
        Game.run("/revo vacate");
    }
}
