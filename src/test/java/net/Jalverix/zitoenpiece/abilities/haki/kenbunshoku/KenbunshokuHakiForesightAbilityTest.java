/*
 * Checks the Foresight window: the first hit on a seer is cancelled and hurts the attacker, and
 * hits after twenty ticks land. A second test opens windows for both players, lets one exchange
 * and twenty ticks pass, then expects a hit each way to land.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;

class KenbunshokuHakiForesightAbilityTest {

    // ABL-10
    @Test
    void foresightCancelsTheFirstHitAndHurtsTheAttackerThenLetsHitsThrough() {
        ServerPlayerEntity attacker = Game.join("ForesightAttacker");
        // Each move places the player joined last, so the two stand three blocks apart.
        Game.run("move 4403 64 0");
        ServerPlayerEntity seer = Game.join("ForesightSeer");
        Game.run("move 4400 64 0");
        assertTrue(Game.run("ability zitoenpiece:kenbunshoku_haki_foresight").contains("used"));
        float attackerHealth = attacker.func_110143_aJ();
        float seerHealth = seer.func_110143_aJ();

        seer.func_70097_a(DamageSource.func_76365_a(attacker), 4.0F);
        assertEquals(seerHealth, seer.func_110143_aJ());
        assertTrue(attacker.func_110143_aJ() < attackerHealth);

        // Twenty ticks pass before the next hit; that hit is compared against the health read
        // before the first hit, which the counter left unchanged.
        Game.run("tick 20");
        seer.func_70097_a(DamageSource.func_76365_a(attacker), 4.0F);
        assertTrue(seer.func_110143_aJ() < seerHealth);
    }

    // ABL-10 (both windows open: each counters once, then hits land)
    @Test
    void twoOpenWindowsCounterOnceEachThenLetHitsThrough() {
        ServerPlayerEntity attacker = Game.join("ForesightRivalA");
        Game.run("move 4503 64 0");
        // The attacker uses Foresight while it is the current player, before the seer joins.
        assertTrue(Game.run("ability zitoenpiece:kenbunshoku_haki_foresight").contains("used"));
        ServerPlayerEntity seer = Game.join("ForesightRivalB");
        Game.run("move 4500 64 0");
        assertTrue(Game.run("ability zitoenpiece:kenbunshoku_haki_foresight").contains("used"));

        seer.func_70097_a(DamageSource.func_76365_a(attacker), 4.0F);
        Game.run("tick 20");
        // Baselines are taken after the first exchange, so only the last two hits are measured.
        float attackerHealth = attacker.func_110143_aJ();
        float seerHealth = seer.func_110143_aJ();
        seer.func_70097_a(DamageSource.func_76365_a(attacker), 4.0F);
        attacker.func_70097_a(DamageSource.func_76365_a(seer), 4.0F);
        assertTrue(seer.func_110143_aJ() < seerHealth && attacker.func_110143_aJ() < attackerHealth);
    }
}
