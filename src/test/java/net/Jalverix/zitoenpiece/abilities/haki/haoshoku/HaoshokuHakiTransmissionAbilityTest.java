/*
 * Checks that Haoshoku transmission paralyses a player in the sender's line of sight only when its
 * cost can be paid. With the sender's default Haki data it fails; after Busoshoku experience is
 * set to 200 and overuse to 0, it succeeds.
 */
package net.Jalverix.zitoenpiece.abilities.haki.haoshoku;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class HaoshokuHakiTransmissionAbilityTest {

    // ABL-15
    @Test
    void transmissionParalysesTheTargetInSightButNotWhenItsCostWouldOveruse() {
        ServerPlayerEntity target = Game.join("TransmissionTarget");
        Game.run("move 4705 64 0");
        ServerPlayerEntity sender = Game.join("TransmissionSender");
        // Yaw -90 faces along the positive x axis, toward the target five blocks away at 4705.
        Game.run("move 4700 64 0 -90 0");
        IHakiData haki = HakiDataCapability.get(sender);

        Game.run("ability zitoenpiece:haoshoku_haki_transmission");
        // Fifty ticks are allowed to pass before checking that no paralysis landed.
        Game.run("tick 50");
        assertFalse(target.func_70644_a(ModEffects.PARALYSIS.get()));

        haki.setBusoshokuHakiExp(200.0F);
        haki.setHakiOveruse(0);
        Game.run("ability zitoenpiece:haoshoku_haki_transmission");
        Game.run("tick 45");
        assertTrue(target.func_70644_a(ModEffects.PARALYSIS.get()));
        Game.run("ability zitoenpiece:haoshoku_haki_transmission");
    }
}
