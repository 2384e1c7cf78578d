/*
 * One test awakens Armament, masters Imbuing to level 3, activates it with a pickaxe in hand, and
 * checks both the stack's imbuing flag and the health a villager has left after one attack.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

class ImbuingDamageHandlerTest {

    // EVT-26 (Imbuing raises melee damage)
    @Test
    void imbuingMarksTheHeldWeaponAndRaisesTheHit() {
        ServerPlayerEntity player = Game.join("ImbuingStriker");
        Game.run("move 5200 64 0");
        Game.run("/haki awaken ImbuingStriker busoshoku");
        Game.run("/haki master imbuing 3");
        Game.run("give minecraft:iron_pickaxe");
        // The spawn output is reduced by the regex to the number after "with id", the villager's
        // entity id.
        String villager = Game.run("spawn minecraft:villager 5201 64 0").replaceAll("(?s).*with id (\\d+).*", "$1");
        Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        assertTrue(player.func_184614_ca().func_77978_p().func_74767_n("imbuingHakiActive"));

        // The expected damage is built from the same helpers the handler is checked against: a raw
        // hit of 1.0, plus the basic Armament boost for that hit, times the combined Imbuing
        // multiplier.
        float hit = 1.0F;
        float imbued = (float) (hit + HakiHelper.getBasicBusoshokuHakiDamageBoost(player, hit))
                * HakiMasteryHelper.getCombinedImbuingDamageMultiplier(player);
        String after = Game.run("attack " + villager).trim();
        // The attack output ends with the villager's health, so the last word is parsed and
        // compared with 20 (a villager's full health) minus the expected damage.
        assertEquals(20.0F - imbued, Float.parseFloat(after.substring(after.lastIndexOf(' ') + 1)), 1e-4F);
    }
}
