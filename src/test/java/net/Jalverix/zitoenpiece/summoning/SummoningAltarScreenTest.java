/*
 * Drives the summoning altar through its screen, with the Lala contract set for both tests. With
 * no fitting weapon, the screen shows an inactive Missing Items button; with a supreme, appraised
 * katana, pressing Summon brings one more living Lala. The second test kills the summoned boss and
 * checks that a new Summon is refused during the cooldown and adds no Lala. The two tests use
 * their own x coordinates, 2800 and 2900, and lalas counts qualifying Lalas across the world.
 */
package net.Jalverix.zitoenpiece.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.ClientControls;
import net.minecraftforge.registries.ForgeRegistries;

class SummoningAltarScreenTest {

    // CLI-64 (summoning altar GUI)
    // WLD-44 (the screen lists the missing items), WLD-45 (summoning the boss)
    @Test
    void summoningLalaNeedsASupremeWeaponAndThenBringsHerAtTheAltar() {
        ServerPlayerEntity player = Game.join("AltarSummoner");
        Game.run("move 2800 64 0");
        Game.run("place zitoenpiece:summoning_altar 2800 65 3");
        Game.run("/summoningcontract lala");
        Game.run("click 2800 65 3");
        // The screen is checked right after the click; one tick is then run before its buttons are
        // read.
        assertInstanceOf(SummoningAltarScreen.class, ClientControls.screen());
        Game.run("tick 1");
        assertTrue(Game.run("screen").contains("\"Missing Items\" at 178,178 size 80x20 inactive"));
        Game.run("close");

        // Builds the katana at supreme grade, marked appraised, and adds it straight to the
        // inventory rather than through commands.
        ItemStack katana = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "katana")));
        GradeHelper.setGrade(katana, WeaponGrade.SUPREME);
        GradeHelper.setAppraised(katana, true);
        player.field_71071_by.func_70441_a(katana);
        Game.run("tick 1");
        Game.run("click 2800 65 3");
        Game.run("tick 1");
        // Counting before and after, rather than expecting exactly one, keeps the check true if
        // other Lalas are already in the world.
        long before = lalas(player);
        assertTrue(Game.run("press Summon").contains("The summoning contract has been fulfilled!"));
        assertEquals(before + 1, lalas(player));
        // Out of the way of other tests: the boss would hunt the players at the world spawn where it appears.
        for (Entity entity : player.func_71121_q().func_241136_z_()) {
            if (entity.func_200600_R() == ModEntities.LALA.get()) entity.func_70106_y();
        }
    }

    /**
     * Counts entities of the Lala type that also pass func_70089_S; callers only compare two
     * counts, so the change is what matters.
     */
    private static long lalas(ServerPlayerEntity player) {
        long count = 0;
        for (Entity entity : player.func_71121_q().func_241136_z_()) {
            if (entity.func_200600_R() == ModEntities.LALA.get() && entity.func_70089_S()) count++;
        }
        return count;
    }

    // WLD-45 (after the summoned boss dies the altar rests: no summon during its cooldown)
    @Test
    void theAltarRestsOnceItsBossIsDead() {
        ServerPlayerEntity player = Game.join("AltarWaiter");
        Game.run("move 2900 64 0");
        Game.run("place zitoenpiece:summoning_altar 2900 65 3");
        Game.run("/summoningcontract lala");
        // Puts a supreme katana in each of hotbar slots 1 and 2, so the second press below can't
        // be refused for a missing weapon and only the cooldown can stop it.
        for (int slot = 1; slot <= 2; slot++) {
            Game.run("hotbar " + slot);
            Game.run("give mineminenomi:katana");
            Game.run("/blade grade supreme");
        }
        Game.run("click 2900 65 3");
        Game.run("tick 1");
        Game.run("press Summon");
        for (Entity entity : player.func_71121_q().func_241136_z_()) {
            // Only Lalas whose func_70068_e to the player is under 400 are killed, leaving Lalas
            // elsewhere in the world untouched.
            if (entity.func_200600_R() == ModEntities.LALA.get() && entity.func_70068_e(player) < 400) Game.run("kill " + entity.func_145782_y());
        }
        // Twenty ticks pass after the kill before the screen is reopened and read again.
        Game.run("tick 20");
        Game.run("click 2900 65 3");
        Game.run("tick 1");
        long before = lalas(player);
        String shown = Game.run("press Summon");
        Game.run("close");
        assertTrue(shown.contains("The altar is still on cooldown!"), shown);
        // An unchanged count shows the refused press spawned nothing.
        assertEquals(before, lalas(player));
    }
}
