package net.Jalverix.zitoenpiece.haki.training;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingSlot;
import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** A Coating trainer's screen starts a session for the next Hardening tier, which play then fills. */
class HakiTrainingSessionTest {

    /** An Armament user with Hardening known, sub-stats for its Advanced tier and 30 tokens, who picks the trainer's first offer. */
    private static String startHardeningTraining(String name, int x) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 9000");
        Game.run("/haki awaken " + name + " busoshoku");
        Game.run("/haki master hardening 1");
        Game.run("/hakiexp busoshoku 90");
        Game.run("/haki token 30");
        Game.run("tick 100"); // the sub-stats reach the client
        String shown = Game.run("spawn zitoenpiece:haki_trainer " + (x + 2) + " 64 9000");
        int id = Integer.parseInt(shown.substring(shown.lastIndexOf(' ') + 1).trim());
        HakiTrainerEntity trainer = (HakiTrainerEntity) player.func_71121_q().func_73045_a(id);
        trainer.setSpecialty(HakiSpecialty.COATING); // as a crafted Coating card's trainer has it
        Game.run("interact " + id);
        Game.run("tick 1");
        assertTrue(Game.run("screen").contains("Train Hardening → Advanced (2 tokens)"));
        shown = Game.run("press 0") + Game.run("");
        trainer.func_70106_y();
        return shown;
    }

    private static int tokens(ServerPlayerEntity player) {
        return WillpowerDataCapability.get(player).orElse(null).getTotalAvailableTokens();
    }

    // EVT-41 (a session started from the trainer's offer costs its tokens; cancelled, they come back)
    @Test
    void aSessionStartedAtTheTrainerIsPaidAndRefundedWhenCancelled() {
        String shown = startHardeningTraining("EvtTrainee", 9000);
        assertTrue(shown.contains("Training started: §bbuso_hardening§7 (target: T2, 2 tokens)"), shown);
        ServerPlayerEntity player = Game.console().getPlayer();
        assertEquals(28, tokens(player));

        Game.run("stats");
        Game.run("press Haki");
        Game.run("press Training");
        Game.run("clickat 1 1"); // a frame drawn puts the card's buttons in place
        shown = Game.run("press Cancel") + Game.run("");
        assertTrue(shown.contains("Training abandoned: §7buso_hardening§e (refunded 2 tokens)"), shown);
        assertEquals(30, tokens(player));
        assertNull(TrainingDataCapability.get(player).getSlotForAbility("buso_hardening"));
    }

    // EVT-24 (Hardening kept up fills the session; at 100 % the tier is raised)
    @Test
    void hardeningKeptUpFillsTheSessionAndRaisesTheTier() {
        startHardeningTraining("EvtHardTrainee", 9100);
        ServerPlayerEntity player = Game.console().getPlayer();
        TrainingSlot slot = TrainingDataCapability.get(player).getSlotForAbility("buso_hardening");
        Game.run("ability mineminenomi:busoshoku_haki_hardening");
        Game.run("tick 20");
        assertEquals(20 * 5.0F / 10000.0F, slot.getProgress(), 1.0F / 10000.0F); // "Keep Hardening active"

        slot.setProgress(0.999F); // a session kept up for most of its length
        String shown = Game.run("tick 20");
        assertTrue(shown.contains("Training complete: §bbuso_hardening§7 (Advanced)"), shown);
        assertEquals(2, HakiMasteryCapability.get(player).getTierForAbility("hardening"));
    }
}
