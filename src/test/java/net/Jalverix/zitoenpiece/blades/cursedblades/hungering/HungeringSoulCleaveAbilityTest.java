package net.Jalverix.zitoenpiece.blades.cursedblades.hungering;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class HungeringSoulCleaveAbilityTest {

    private static ServerPlayerEntity holdCursedBlade(String name, double x, String personality) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 0 0 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade cursedblade curse");
        Game.run("/blade cursedblade personality " + personality);
        Game.run("/blade cursedblade trust 100");
        return player;
    }

    @Test
    void soulCleaveSpinHurtsNearbyTargets() {
        ServerPlayerEntity player = holdCursedBlade("SoulCleaver", 5700, "hungering");
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn minecraft:villager 5702 64 0"));
        assertTrue(spawned.find());
        LivingEntity target = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));
        float before = target.func_110143_aJ();

        assertTrue(Game.run("ability zitoenpiece:hungering_soul_cleave").contains("Soul Cleave used"));
        Game.run("tick 20");
        assertTrue(target.func_110143_aJ() < before, "health " + target.func_110143_aJ());
    }

    @Test
    void bladeOfAnotherPersonalityRefusesTheCleave() {
        holdCursedBlade("ProudCleaver", 5750, "proud");
        String shown = Game.run("ability zitoenpiece:hungering_soul_cleave");
        assertTrue(shown.contains("Requires a Hungering blade!"), shown);
    }
}
