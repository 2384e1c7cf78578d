/*
 * Tests /devilfruit commands on an Ancient Chest placed in front of a player. insert seals a fruit
 * into the chest in view, locate and info read it back, eject releases it, and guardian binds a
 * guardian only to a chest that holds a fruit. The chest's block entity is fetched right after
 * placing, so each test checks the stored fruit and guardian state directly as well as the printed
 * messages. Both tests end with an eject.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.tileentities.AncientChestBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

class DevilFruitCommandsTest {

    /** Places an Ancient Chest two blocks ahead of the player, at eye level, and faces the player towards it. */
    private static AncientChestBlockEntity chestInView(String name, int x) {
        ServerPlayerEntity player = Game.join(name);
        // Yaw and pitch 0 face the player along z with a level view, so the chest at z 302 is
        // straight ahead.
        player.func_70634_a(x + 0.5D, 64.0D, 300.5D);
        player.field_70177_z = 0.0F;
        player.field_70125_A = 0.0F;
        Game.run("place zitoenpiece:ancient_chest " + x + " 65 302");
        // The cast expects the placed block's entity to be an AncientChestBlockEntity; if nothing
        // was placed the lookup gives null.
        return (AncientChestBlockEntity) player.field_70170_p.func_175625_s(new BlockPos(x, 65, 302));
    }

    // CMD-13, CMD-16, CMD-18, DAT-136
    @Test
    void insertSealsAFruitInTheChestInViewAndEjectReleasesIt() {
        AncientChestBlockEntity chest = chestInView("FruitKeeper", 300);

        String shown = Game.run("/devilfruit insert mineminenomi:kame_kame_no_mi");
        assertTrue(shown.contains("Kame Kame no Mi§7 has been sealed inside this chest."), shown);
        assertEquals(new ResourceLocation("mineminenomi", "kame_kame_no_mi"), chest.getStoredFruit());
        // locate reports the fruit by the chest's coordinates, 300 65 302.
        assertTrue(Game.run("/devilfruit locate mineminenomi:kame_kame_no_mi").contains("Stored at §f300 65 302"));

        shown = Game.run("/devilfruit eject");
        assertTrue(shown.contains("Released kame_kame_no_mi back into circulation."), shown);
        assertNull(chest.getStoredFruit());
        // After the eject the fruit is tied to no chest.
        assertTrue(Game.run("/devilfruit locate mineminenomi:kame_kame_no_mi").contains("not tied to any Ancient Chest"));
    }

    // CMD-14, CMD-15, CMD-17, DAT-136
    @Test
    void guardianNeedsAStoredFruitAnotherAvailableZoanAndAKnownGrade() {
        AncientChestBlockEntity chest = chestInView("FruitWarden", 310);

        // With nothing stored, guardian is refused before its fruit and grade arguments are used.
        assertTrue(Game.run("/devilfruit guardian leopard mineminenomi:katana great")
                .contains("A guardian can only be assigned to a chest that holds a fruit."));
        // An unknown id is rejected by name and leaves the chest empty, so mogu_mogu_no_mi can
        // still go in; a second insert is then refused.
        assertTrue(Game.run("/devilfruit insert mineminenomi:no_fruit").contains("Unknown Devil Fruit: mineminenomi:no_fruit"));
        Game.run("/devilfruit insert mineminenomi:mogu_mogu_no_mi");
        assertTrue(Game.run("/devilfruit insert mineminenomi:sai_sai_no_mi").contains("This chest already holds a Devil Fruit."));

        // The stored fruit cannot be its own guardian and an unknown grade is refused; neither
        // attempt binds a guardian.
        assertTrue(Game.run("/devilfruit guardian mogu_mogu_no_mi mineminenomi:katana great").contains("A fruit cannot guard itself."));
        assertTrue(Game.run("/devilfruit guardian leopard mineminenomi:katana shiny").contains("Unknown grade: shiny"));
        assertFalse(chest.hasGuardian());

        // The short name leopard resolves to neko_neko_no_mi_model_leopard and the weapon is
        // printed by its path; info then reports the new guardian as dormant.
        String shown = Game.run("/devilfruit guardian leopard mineminenomi:katana great");
        assertTrue(shown.contains("Guardian bound: §fneko_neko_no_mi_model_leopard§7 wielding §fkatana"), shown);
        assertTrue(chest.hasGuardian());
        assertTrue(Game.run("/devilfruit info").contains("Guardian state: dormant"));

        Game.run("/devilfruit cleanguardian");
        assertFalse(chest.hasGuardian());
        Game.run("/devilfruit eject");
    }
}
