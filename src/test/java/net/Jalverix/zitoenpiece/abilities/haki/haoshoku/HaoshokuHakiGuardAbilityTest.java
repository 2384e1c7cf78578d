/*
 * Checks the Haoshoku guard in two rounds on one guard. With Haki overuse 100 short of its
 * maximum, the hit lands and the attacker is not switched off. With overuse reset, the same 2.0
 * hit is cancelled and the attacker gets MOVEMENT_BLOCKED and ABILITY_OFF.
 */
package net.Jalverix.zitoenpiece.abilities.haki.haoshoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class HaoshokuHakiGuardAbilityTest {

    // ABL-12
    @Test
    void guardBlocksTheHitAndStunsTheAttackerButNotWhenItsDrainWouldOveruse() {
        ServerPlayerEntity attacker = Game.join("GuardAttacker");
        Game.run("move 4803 64 0");
        ServerPlayerEntity guard = Game.join("GuardUser");
        Game.run("move 4800 64 0");
        IHakiData haki = HakiDataCapability.get(guard);
        // Set 100 below getMaxOveruse, so the guard's drain would push overuse past the maximum.
        haki.setHakiOveruse(haki.getMaxOveruse() - 100);
        Game.run("ability zitoenpiece:haoshoku_haki_guard");
        float health = guard.func_110143_aJ();
        guard.func_70097_a(DamageSource.func_76365_a(attacker), 2.0F);
        assertTrue(guard.func_110143_aJ() < health);
        assertFalse(attacker.func_70644_a(ModEffects.ABILITY_OFF.get()));

        haki.setHakiOveruse(0);
        Game.run("tick 20");
        Game.run("ability zitoenpiece:haoshoku_haki_guard");
        // health is read again so that only the second hit is measured.
        health = guard.func_110143_aJ();
        guard.func_70097_a(DamageSource.func_76365_a(attacker), 2.0F);
        // Exact equality: the whole 2.0 is cancelled.
        assertEquals(health, guard.func_110143_aJ());
        assertTrue(attacker.func_70644_a(ModEffects.MOVEMENT_BLOCKED.get()));
        assertTrue(attacker.func_70644_a(ModEffects.ABILITY_OFF.get()));
    }
}
