/*
 * Sets up a zou-fruit katana by commands at 100 acceptance and spawns a villager four blocks
 * ahead. The test then checks that Ivory Dart, within 20 ticks, moves the user past z 5 and leaves
 * the villager below 20 health.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.zou;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class ZouIvoryDartWeaponAbilityTest {

    // ABL-50
    @Test
    void theDartCarriesTheUserThroughTheVillagerFourBlocksAhead() {
        ServerPlayerEntity player = Game.join("IvoryDasher");
        Game.run("move 10700.5 64 0.5 0 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit mineminenomi:zou_zou_no_mi");
        Game.run("/blade dfweapon setacceptance 100");
        // The spawn command's reply carries the new entity's id. The pattern picks it out so the
        // villager can be looked up in the player's world.
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn minecraft:villager 10700.5 64 4.5"));
        // If no id is found in the reply, the test stops here rather than failing on the lookup.
        assertTrue(spawned.find());
        LivingEntity target = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));

        assertTrue(Game.run("ability zitoenpiece:zou_ivory_dart_weapon").contains("Ivory Dart used"));
        Game.run("tick 20");
        // Health is checked against a fixed 20 rather than a reading taken before the dart.
        assertTrue(player.func_226281_cx_() > 5.0D && target.func_110143_aJ() < 20.0F, player.func_213303_ch() + " " + target.func_110143_aJ());
        Game.run("/blade dfweapon remove");
    }
}
