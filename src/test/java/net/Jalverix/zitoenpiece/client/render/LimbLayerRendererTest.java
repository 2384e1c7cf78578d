/*
 * Checks how a sand devil fruit user with no left arm is drawn on two clients. On his own frame
 * the off hand is not drawn. After the regeneration cooldown, a second player three blocks away
 * sees him drawn with the sand limb texture. The limb state is written straight into the
 * capability and sent to the client before any frame is read.
 */
package net.Jalverix.zitoenpiece.client.render;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.events.limb.LimbSeveringHandler;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

class LimbLayerRendererTest {

    // CLI-53 (missing and grown-back limbs drawn)
    @Test
    void aMissingArmHidesTheOffHandAndTheSandArmGrownBackIsDrawnOnAnotherClient() {
        ServerPlayerEntity sand = Game.join("FrameSandArm");
        Game.run("move 8500 64 0");
        TraitCapability.get(sand).setTrait(Trait.TRAITLESS); // the login roll is random
        DevilFruitCapability.get(sand).setDevilFruit(ModAbilities.SUNA_SUNA_NO_MI);
        ILimbCapability limbs = sand.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).orElse(null);
        limbs.setHasLeftArm(false);
        limbs.setArmRestorationType(ArmType.MISSING);
        // Twenty ticks of cooldown; the 25 ticks run later cover it, and the regrowth message
        // shows up in that tick's output.
        limbs.setArmDFRegenCooldown(20);
        // The sync goes out before the tick, so the frame that follows already reflects the
        // missing arm.
        LimbSeveringHandler.sendLimbSync(sand, limbs);
        Game.run("tick 1");
        assertTrue(Game.run("frame").contains("hand off_hand not drawn"));

        // The regrown arm is checked from another player's client.
        Game.join("FrameArmViewer");
        Game.run("move 8503 64 0");
        assertTrue(Game.run("tick 25").contains("Your left arm has regenerated from your sand powers!"));
        String frame = Game.run("frame");
        assertTrue(frame.contains("entity " + sand.func_145782_y() + " ")
                && frame.contains("zitoenpiece:textures/entity/limbs/sand.png"), frame);
    }
}
