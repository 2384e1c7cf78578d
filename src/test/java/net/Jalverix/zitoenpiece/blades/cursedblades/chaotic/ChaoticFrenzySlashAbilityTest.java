package net.Jalverix.zitoenpiece.blades.cursedblades.chaotic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class ChaoticFrenzySlashAbilityTest {

    private static ServerPlayerEntity holdCursedBlade(String name, double x, int trust) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 0 0 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade cursedblade curse");
        Game.run("/blade cursedblade personality chaotic");
        Game.run("/blade cursedblade trust " + trust);
        return player;
    }

    @Test
    void frenzySlashHurtsTheTargetInFrontThenCoolsDown() {
        ServerPlayerEntity player = holdCursedBlade("FrenzySlasher", 5600, 100);
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn minecraft:villager 5600 64 4"));
        assertTrue(spawned.find());
        LivingEntity target = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));
        float before = target.func_110143_aJ();

        assertTrue(Game.run("ability zitoenpiece:chaotic_frenzy_slash").contains("Frenzy Slash used"));
        Game.run("tick 30");
        assertTrue(target.func_110143_aJ() < before, "health " + target.func_110143_aJ());
        assertTrue(Game.run("ability zitoenpiece:chaotic_frenzy_slash").contains("Frenzy Slash failed"));
    }

    @Test
    void bladeThatTrustsTooLittleRefusesTheFrenzy() {
        holdCursedBlade("DistrustedFrenzy", 5650, 50);
        String shown = Game.run("ability zitoenpiece:chaotic_frenzy_slash");
        assertTrue(shown.contains("Need 67+ trust!"), shown);
    }
}
