/*
 * Checks that a mastered Internal Destruction gives back part of the damage a target's toughness
 * would take off. Two chief guards are spawned, and one has its toughness set to zero to give the
 * unreduced baseline. The player's toughness-piercing attribute, read once the ability is on, sets
 * how much of the tough guard's reduction should come back.
 */
package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.JalverixAttributes;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

class ToughnessPiercingHandlerTest {

    /**
     * Returns the damage dealt by one attack, taken as 125 minus the health shown as the last word
     * of the output. For example, a reply ending "health 110.5" gives 14.5. It assumes the target
     * starts at 125 health.
     */
    private static float damageTo(String id) {
        String shown = Game.run("attack " + id).trim();
        return 125.0F - Float.parseFloat(shown.substring(shown.lastIndexOf(' ') + 1));
    }

    // EVT-58 (Internal Destruction's piercing gives back part of what the target's toughness took off)
    @Test
    void internalDestructionPiercesAToughGuardButNotOneWithoutToughness() {
        ServerPlayerEntity player = Game.join("EvtPiercer");
        Game.run("move 9600 64 9600");
        Game.run("/haki awaken EvtPiercer busoshoku");
        Game.run("/hakiexp busoshoku 240");
        Game.run("/haki master internal_destruction 3");
        // The spawn reply is cut down to the id number it reports.
        String tough = Game.run("spawn zitoenpiece:chief_guard 9602 64 9600").replaceAll("(?s).*with id (\\d+).*", "$1");
        String soft = Game.run("spawn zitoenpiece:chief_guard 9600 64 9602").replaceAll("(?s).*with id (\\d+).*", "$1");
        LivingEntity softGuard = (LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(soft));
        // With the base toughness at zero, this guard takes the blow without any reduction.
        softGuard.func_110148_a(ModAttributes.TOUGHNESS.get()).func_111128_a(0.0D);
        Game.run("ability mineminenomi:busoshoku_haki_internal_destruction");

        // This is read after the ability is switched on, so it holds the piercing the ability
        // grants.
        float piercing = (float) player.func_110148_a(JalverixAttributes.TOUGHNESS_PIERCING.get()).func_111126_e();
        float plain = damageTo(soft);
        // A chief guard's toughness of 6 takes off 30 %; the pierced share of that comes back.
        assertEquals(plain + (plain / 0.7F - plain) * piercing, damageTo(tough), 1e-3F);
        // Both guards are removed so that they are not left standing in the world.
        Game.run("kill " + tough);
        Game.run("kill " + soft);
    }
}
