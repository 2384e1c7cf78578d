/*
 * Checks that a sadistic cursed blade's blood slash keeps hurting its target. A player gets a
 * cursed, fully trusted sadistic katana and hits a spawned marine vice admiral. The target's
 * reading is taken once the slash's pulses are over, and it must fall again over the next 40
 * ticks.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.sadistic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class SadisticBleedTest {

    /** The bleeding a sadistic blade's slash leaves goes on hurting the target after the hit. */
    @Test
    void aSlashedTargetKeepsLosingHealthWhileItBleeds() {
        ServerPlayerEntity player = Game.join("BleedSlasher");
        player.func_70634_a(5500, 64, 0);
        Game.run("give mineminenomi:katana");
        Game.run("/blade cursedblade curse");
        Game.run("/blade cursedblade personality sadistic");
        Game.run("/blade cursedblade trust 100");
        // The spawn output carries the new entity's numeric id after "with id". That id is parsed
        // to look the target up in the player's world, so find must succeed before group(1) is
        // read.
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn mineminenomi:marine_vice_admiral 5502 64 0"));
        assertTrue(spawned.find());
        LivingEntity target = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));

        Game.run("ability zitoenpiece:sadistic_blood_slash");
        // The slash pulses for 40 ticks; the bleed it leaves lasts longer.
        Game.run("tick 45");
        float afterHit = target.func_110143_aJ();
        Game.run("tick 40");
        // Only a further drop after the 45-tick mark proves the bleed, because the slash's own
        // pulses are over by then.
        assertTrue(target.func_110143_aJ() < afterHit, afterHit + " then " + target.func_110143_aJ());
    }
}
