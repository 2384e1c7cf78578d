package net.Jalverix.zitoenpiece.events.limb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class LimbFallTest {

    // CLI-53 (a fall of 50 and more severs an arm, which the first-person view then lacks)
    @Test
    void aLongFallSeversAnArmAndTheOffHandIsNoLongerDrawn() {
        ServerPlayerEntity faller = Game.join("LimbFaller");
        TraitCapability.get(faller).setTrait(Trait.TRAITLESS); // the login roll is random (a Sturdy player keeps his limbs)
        faller.func_110148_a(Attributes.field_233818_a_).func_111128_a(200.0D);
        faller.func_70606_j(200.0F);
        faller.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).orElse(null).setHasRightLeg(false); // the arm is what is left to lose
        Game.run("move 190000 125 0");
        double multiplier = JalverixPieceConfig.LIMB_SEVER_CHANCE_MULTIPLIER.get();
        JalverixPieceConfig.LIMB_SEVER_CHANCE_MULTIPLIER.set(5.0D); // a certain sever
        String shown;
        try {
            shown = Game.run("tick 60");
        } finally {
            JalverixPieceConfig.LIMB_SEVER_CHANCE_MULTIPLIER.set(multiplier);
        }
        assertTrue(shown.contains("[LimbFaller] §4Your left arm has been severed!"), shown);
        assertTrue(faller.func_110143_aJ() <= 200.0F - 50.0F, "health " + faller.func_110143_aJ());
        assertTrue(Game.run("frame").contains("hand off_hand not drawn"));
    }
}
