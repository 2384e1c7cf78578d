/*
 * Checks that, with a katana and a level-100 Strength effect, four player blows on Lala leave
 * exactly three humandrills near her. The player's trait is fixed first and every step runs
 * through Game commands, so the result depends only on the weapon, the effect and the blows. Lala
 * is looked up by the numeric id read from the spawn command's output.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class BossPhaseWithStrengthTest {

    // WLD-70 (a katana under an operator's Strength takes Lala below half her health; her next blow calls three humandrills)
    @Test
    void aStrengthenedKatanaDrivesLalaIntoHerSecondPhase() {
        ServerPlayerEntity player = Game.join("LalaPhaseBreaker");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 66200 64 66000 0 0");
        Game.run("give mineminenomi:katana");
        // The output is checked here so that a failed effect command fails at this step, not later
        // as a wrong humandrill count.
        assertTrue(Game.run("/effect give LalaPhaseBreaker minecraft:strength 60 100").contains("Applied effect"));
        String shown = Game.run("spawn zitoenpiece:lala 66200.5 64 66001.5");
        // The regex keeps only the digits after "with id"; (?s) lets .* run across line breaks. If
        // there is no match, the whole text is left and parseInt throws.
        Entity lala = player.field_70170_p.func_73045_a(Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1")));
        // Each blow is followed by 11 ticks, so the phase change and the summons happen before the
        // count below.
        for (int blow = 0; blow < 4; blow++) {
            Game.run("attack " + lala.func_145782_y());
            Game.run("tick 11");
        }
        int humandrills = 0;
        // Only living humandrills closer to Lala than the bound of 100 are counted, so humandrills
        // elsewhere in the world don't change the total.
        for (Entity entity : player.func_71121_q().getAllEntities()) {
            if (entity instanceof LivingEntity && entity.func_200600_R().getRegistryName().toString().equals("mineminenomi:humandrill")
                    && entity.func_70068_e(lala) < 100.0D) humandrills++;
        }
        assertEquals(3, humandrills);
    }
}
