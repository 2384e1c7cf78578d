/*
 * A card with no specialty fails when used. A Feeling card names its trainer and stores TargetX
 * and TargetZ, which must lie between 798 and 2402 blocks from the player in the horizontal plane.
 * The target is then moved 10 blocks along x; within 40 ticks the trainer is announced and the
 * card leaves the hand.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Hand;

class TrainerVivreCardItemTest {

    // WLD-26 (the Trainer Vivre Card leads to its trainer)
    @Test
    void theCardPointsToAFarTrainerWhoAppearsOnceThePlayerIsNear() {
        ServerPlayerEntity player = Game.join("CardFollower");
        Game.run("give zitoenpiece:trainer_vivre_card");
        assertTrue(Game.run("use").contains("FAIL"));

        ItemStack card = TrainerVivreCardItem.create(HakiSpecialty.FEELING);
        player.func_184611_a(Hand.MAIN_HAND, card);
        String shown = Game.run("use");
        assertTrue(shown.contains("Feeling trainer: "), shown);
        CompoundNBT tag = card.func_77978_p();
        // Only x and z are compared; height plays no part in the distance.
        double dx = tag.func_74762_e("TargetX") - player.func_226277_ct_();
        double dz = tag.func_74762_e("TargetZ") - player.func_226281_cx_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        assertTrue(distance >= 798 && distance <= 2402, "target at " + distance);

        // The stored target is rewritten on the same stack, 10 blocks along x from the player at
        // his own z.
        tag.func_74768_a("TargetX", (int) player.func_226277_ct_() + 10);
        tag.func_74768_a("TargetZ", (int) player.func_226281_cx_());
        shown = Game.run("tick 40");
        assertTrue(shown.contains("The trainer awaits at "), shown);
        // The card is used up once the trainer is reached.
        assertTrue(player.func_184614_ca().func_190926_b());
    }
}
