/*
 * Tests the proud cursed blade's abilities on holdCursed players. Prestige is checked by two
 * punches in a row. Counter Stance is checked by hurting the stance holder from a nearby player
 * and reading both players' health. Ichimonji is checked first for its taming refusal, then
 * against a villager three blocks ahead.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.proud;

import static net.Jalverix.zitoenpiece.blades.Blades.holdCursed;
import static net.Jalverix.zitoenpiece.blades.Blades.punch;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;

class ProudBladeAbilitiesTest {

    /** A cursed blade left in hand keeps whispering (one timer for all) and rebelling in the tests after. */
    @AfterEach
    void putTheBladeAway() {
        Game.run("give minecraft:air");
    }

    // ABL-72
    @Test
    void eachFullPunchAddsPrestigeToTheNext() {
        ServerPlayerEntity player = holdCursed("PrestigeSeeker", 22800, "proud", 10);
        float first = punch(player);
        // The first full punch adds prestige, so the second punch on a fresh villager must deal
        // more damage.
        assertTrue(punch(player) > first);
    }

    // ABL-73
    @Test
    void counterStanceAbsorbsMostOfTheHitAndStrikesBack() {
        ServerPlayerEntity attacker = Game.join("CounterAttacker");
        // The attacker stands three blocks east, close enough to be struck back.
        Game.run("move 22903 64 0");
        ServerPlayerEntity player = holdCursed("CounterStance", 22900, "proud", 50);
        assertTrue(Game.run("ability zitoenpiece:proud_blade_counter").contains("Need 67+ trust!"));
        Game.run("/blade cursedblade trust 70");
        Game.run("ability zitoenpiece:proud_blade_counter");

        // Two damage are dealt directly, as if they came from the attacker.
        player.func_70097_a(DamageSource.func_76365_a(attacker), 2.0F);
        // Only 0.6 of the 2.0 may land, which means 70% of the hit is absorbed.
        assertEquals(player.func_110138_aP() - 0.6F, player.func_110143_aJ(), 0.001F);
        // The strike back must cost the attacker at least eight health.
        assertTrue(attacker.func_110143_aJ() <= attacker.func_110138_aP() - 8.0F, "health " + attacker.func_110143_aJ());
    }

    // ABL-74
    @Test
    void ichimonjiSlashesThroughWhatIsAheadWithATamedBlade() {
        ServerPlayerEntity player = holdCursed("IchimonjiUser", 23000, "proud", 70);
        // Seventy trust is refused; the trust is set to 100 before the real use.
        assertTrue(Game.run("ability zitoenpiece:proud_ichimonji").contains("Requires a tamed blade!"));
        Game.run("/blade cursedblade trust 100");
        LivingEntity target = villager(player, 23000, 3);
        Game.run("ability zitoenpiece:proud_ichimonji");
        Game.run("tick 25");
        assertTrue(target.func_110143_aJ() < target.func_110138_aP(), "health " + target.func_110143_aJ());
        target.func_70106_y();
    }
}
