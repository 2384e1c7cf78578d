package net.Jalverix.zitoenpiece.blades.cursedblades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class CursedBladeRebellionHandlerTest {

    @Test
    void aRebellingBladeRefusesTheNextAttack() {
        ServerPlayerEntity player = Game.join("FaultsRebel");
        Game.run("move 5700 64 0 0 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade cursedblade curse");
        Game.run("/blade cursedblade personality chaotic");
        Game.run("/blade cursedblade trust 0");
        Game.run("/blade cursedblade mood angry");
        // An angry, untamed blade rebels on one check in five; a check runs every 100 ticks.
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains("Chaotic energy turns against you!"); i++) shown = Game.run("tick 100");
        assertTrue(shown.contains("Chaotic energy turns against you!"), shown);

        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn minecraft:villager 5701 64 0"));
        assertTrue(spawned.find());
        LivingEntity target = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));
        float before = target.func_110143_aJ();
        Game.run("attack " + spawned.group(1));
        assertEquals(before, target.func_110143_aJ());
        target.func_70106_y();
    }
}
