/*
 * Checks the beast that a zoan-infused weapon becomes, which is found through
 * ZoanTransformAbilityTest.summonsOf. Its owner can ride it, and a leopard beast's claw strike
 * sound is heard more than once while it fights nearby zombies. It also checks an ancient chest
 * given a fruit and a guardian: its first click calls up a guardian summon with three times
 * ZoanStatScaling.health at 100, and a second click finds that guardian still standing.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import static net.Jalverix.zitoenpiece.blades.Blades.holdInfused;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.tileentities.AncientChestBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

class ZoanSummonEntityTest {

    // ABL-104
    @Test
    void ownerRidesTheirBeast() {
        ServerPlayerEntity player = holdInfused("BeastRider", 21900, 0, 0, "tori_tori_no_mi_model_phoenix", 100);
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("tick 40");
        ZoanSummonEntity beast = ZoanTransformAbilityTest.summonsOf(player).get(0);

        // The interaction must succeed and leave the player riding that very beast, compared by
        // identity, not equality.
        assertTrue(Game.run("interact " + beast.func_145782_y()).contains("SUCCESS"));
        assertSame(beast, player.func_184187_bx());
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("/blade dfweapon remove");
    }

    // ABL-104 (its skills come back: the goals use the equipped abilities, whose cooldowns run out)
    @Test
    void aLeopardsClawStrikeStrikesAgainAfterItsCooldown() {
        holdInfused("ClawStriker", 22100, 0, 0, "neko_neko_no_mi_model_leopard", 100);
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("tick 40");
        // Zombies are spawned at x 22099, 22101 and 22103. Splitting with limit -1 gives one more
        // piece than there are matches, so more than two pieces means at least two claw strike
        // sounds in the 120 ticks.
        for (int x = 22099; x <= 22103; x += 2) {
            Game.run("spawn minecraft:zombie " + x + ".5 64 3.5");
        }
        String fight = Game.run("tick 120");
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("/blade dfweapon remove");
        assertTrue(fight.split("sound mineminenomi:shigan_sfx", -1).length > 2, fight);
    }

    // ABL-105
    @Test
    void openingAGuardedChestCallsUpItsGuardianWithTripleHealth() {
        ServerPlayerEntity player = Game.join("GuardedOpener");
        player.func_70634_a(22000.5D, 64.0D, 0.5D);
        player.field_70177_z = 0.0F;
        player.field_70125_A = 0.0F;
        Game.run("place zitoenpiece:ancient_chest 22000 65 2");
        AncientChestBlockEntity chest = (AncientChestBlockEntity) player.field_70170_p.func_175625_s(new BlockPos(22000, 65, 2));
        Game.run("/devilfruit insert mineminenomi:sai_sai_no_mi");
        Game.run("/devilfruit guardian zou_zou_no_mi mineminenomi:katana great");
        Game.run("give minecraft:air");

        assertTrue(Game.run("click 22000 65 2").contains("What is this?"));
        ZoanSummonEntity guardian = (ZoanSummonEntity) ((ServerWorld) player.field_70170_p).func_217461_a(chest.getGuardianEntity());
        assertTrue(guardian.isGuardian());
        // The guardian's func_110138_aP must be three times the scaled health of its stored weapon
        // at 100, within 0.001; a scaled 40 must read 120.
        assertEquals(3.0D * ZoanStatScaling.health(guardian.getStoredWeapon(), 100.0F), guardian.func_110138_aP(), 0.001D);
        assertTrue(Game.run("click 22000 65 2").contains("Its guardian still stands."));
        // The guardian is cleared and the inserted fruit ejected, so neither is left in the shared
        // world.
        Game.run("/devilfruit cleanguardian");
        Game.run("/devilfruit eject");
    }
}
