/*
 * Drives the emission block ability through the Game harness's text commands and checks that it
 * starts only once Busoshoku emission is in use. The blocker first uses the block with nothing
 * running, then equips and uses emission, uses the block again and takes a hit from a second
 * player.
 */
package net.Jalverix.zitoenpiece.abilities.haki.busoshoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

class BusoshokuHakiEmissionBlockTest {

    // ABL-17
    @Test
    void blockStartsOnlyWithEmissionActiveAndThenCancelsHits() {
        ServerPlayerEntity attacker = Game.join("EmissionBlockAttacker");
        // Each move acts on the player joined last, so the attacker stands at x 4903, three blocks
        // from the blocker at 4900.
        Game.run("move 4903 64 0");
        ServerPlayerEntity blocker = Game.join("EmissionBlocker");
        Game.run("move 4900 64 0");
        Game.run("ability zitoenpiece:busoshoku_haki_emission_block");
        BusoshokuHakiEmissionBlock block = AbilityHelper.getAbility(blocker, BusoshokuHakiEmissionBlock.getRegisteredCore());
        assertFalse(block.getContinuousComponent().isContinuous());

        IAbility emission = BusoshokuHakiEmissionAbility.INSTANCE.createAbility();
        // Emission is put in equipped slot 7 before useAbility runs it, and only then is the block
        // command repeated.
        AbilityDataCapability.get(blocker).setEquippedAbility(7, emission);
        AbilityHelper.useAbility(blocker, emission);
        Game.run("ability zitoenpiece:busoshoku_haki_emission_block");
        assertTrue(block.getContinuousComponent().isContinuous());
        float health = blocker.func_110143_aJ();
        blocker.func_70097_a(DamageSource.func_76365_a(attacker), 4.0F);
        // Exact equality means the 4.0 hit is cancelled outright, not just reduced.
        assertEquals(health, blocker.func_110143_aJ());
    }
}
