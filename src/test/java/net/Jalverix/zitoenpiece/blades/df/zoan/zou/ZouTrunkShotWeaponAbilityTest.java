/*
 * Two checks of the zou Trunk Shot, both built on holdZouWeapon. With 100 acceptance, the shot
 * hurts a villager four blocks ahead within 10 ticks, and a second use at once fails. With only 10
 * acceptance, the ability is refused with a need of 25.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.zou;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class ZouTrunkShotWeaponAbilityTest {

    /**
     * Joins the named player, places it with func_70012_b at x, 64, 0, then gives it a katana and
     * sets the zou fruit and acceptance by command. The commands act on the player just joined, so
     * the join must come first.
     */
    private static ServerPlayerEntity holdZouWeapon(String name, double x, int acceptance) {
        ServerPlayerEntity player = Game.join(name);
        player.func_70012_b(x, 64, 0, 0.0F, 0.0F);
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit mineminenomi:zou_zou_no_mi");
        Game.run("/blade dfweapon setacceptance " + acceptance);
        return player;
    }

    // ABL-49
    @Test
    void trunkShotHitsTheTargetInFrontAndStartsTheCooldown() {
        ServerPlayerEntity player = holdZouWeapon("TrunkShooter", 1100, 100);
        // The id is parsed from the spawn reply so the villager can be fetched as a LivingEntity.
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn minecraft:villager 1100 64 4"));
        assertTrue(spawned.find());
        LivingEntity target = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));
        // Health is read before the shot, so the check does not rely on a fixed starting value.
        float before = target.func_110143_aJ();

        assertTrue(Game.run("ability zitoenpiece:zou_trunk_shot_weapon").contains("Trunk Shot used"));
        Game.run("tick 10");
        assertTrue(target.func_110143_aJ() < before, "health " + target.func_110143_aJ());
        // Used again at once, the ability fails, which marks the cooldown.
        assertTrue(Game.run("ability zitoenpiece:zou_trunk_shot_weapon").contains("Trunk Shot failed"));
        Game.run("/blade dfweapon remove");
    }

    // ABL-49
    @Test
    void weaponWithTooLittleAcceptanceRefusesTheShot() {
        // Ten is under the 25 the shot needs, so the first use must be refused.
        holdZouWeapon("ReluctantShooter", 1200, 10);
        String shown = Game.run("ability zitoenpiece:zou_trunk_shot_weapon");
        assertTrue(shown.contains("Need 25+ acceptance!"), shown);
        Game.run("/blade dfweapon remove");
    }
}
