package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.world.SystemTerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryBypassData;
import net.Jalverix.zitoenpiece.data.world.WarStateData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

class TerritoryCommandsTest {

    @Test
    void aSystemTerritoryIsSetFromBothCornersAndRemoved() {
        ServerPlayerEntity admin = Game.join("TerritoryAdmin");
        ServerWorld world = admin.func_71121_q();
        Game.run("/territory remove enies_lobby");
        admin.func_70634_a(-300.5D, 10.0D, -300.5D);
        assertTrue(Game.run("/territory pos1").contains("Position 1 set: -301 10 -301"));
        assertTrue(Game.run("/territory set atlantis").contains("Unknown system territory. Use: enies_lobby"));
        admin.func_70634_a(-280.5D, 30.0D, -280.5D);
        Game.run("/territory pos2");

        String shown = Game.run("/territory set Enies_Lobby");
        assertTrue(shown.contains("has been established as a"), shown);
        SystemTerritoryData data = SystemTerritoryData.get(world);
        assertNotNull(data.getEntryAt(new BlockPos(-290, 20, -290)));
        assertTrue(Game.run("/territory systems").contains("-301, 10, -301 -> -281, 30, -281"));

        assertTrue(Game.run("/territory remove enies_lobby").contains("system territory removed."));
        assertNull(data.getEntry("enies_lobby"));
        assertTrue(Game.run("/territory remove enies_lobby").contains("is not currently set."));
    }

    @Test
    void bypassAndWarAreSwitchedOnAndOff() {
        ServerPlayerEntity admin = Game.join("TerritoryAdmin");
        ServerWorld world = admin.func_71121_q();
        TerritoryBypassData bypass = TerritoryBypassData.get(world);
        boolean before = bypass.isBypassing(admin.func_110124_au());
        Game.run("/territory bypass");
        assertEquals(!before, bypass.isBypassing(admin.func_110124_au()));
        Game.run("/territory bypass");
        assertEquals(before, bypass.isBypassing(admin.func_110124_au()));

        assertTrue(Game.run("/territory war start").contains("War has begun!"));
        assertTrue(WarStateData.get(world).isWarActive());
        assertTrue(Game.run("/territory war end").contains("War has ended."));
        assertFalse(WarStateData.get(world).isWarActive());
        assertTrue(Game.run("/territory refreshareas").contains("protected area(s) with current settings."));
    }

    @Test
    void permissionsCheckTheActionBeforeTheTerritory() {
        Game.join("TerritoryAdmin");
        assertTrue(Game.run("/territory allow nowhere everyone fly").contains("Unsupported action. Use: break, build, interact, containers"));
        assertTrue(Game.run("/territory deny nowhere everyone Build").contains("Territory not found: nowhere"));
        assertTrue(Game.run("/territory unclaim nowhere").contains("Territory not found: nowhere"));
        String shown = Game.run("/territory list");
        assertTrue(shown.contains("Total territories:"), shown);
        assertTrue(Game.run("/territory debug").contains("§6TERRITORY DEBUG"));
    }
}
