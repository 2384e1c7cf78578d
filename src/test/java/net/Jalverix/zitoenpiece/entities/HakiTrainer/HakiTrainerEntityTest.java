package net.Jalverix.zitoenpiece.entities.HakiTrainer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakiTrainerEntityTest {

    /** A Coating trainer beside the current player; answers its id. */
    private static int trainer(int x) {
        Game.run("move " + x + " 64 0 0 0");
        String shown = Game.run("spawn zitoenpiece:haki_trainer " + x + " 64 2");
        int id = Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1"));
        ((HakiTrainerEntity) Game.console().getServer().func_241755_D_().func_73045_a(id)).setSpecialty(HakiSpecialty.COATING);
        Game.run("interact " + id);
        Game.run("tick 1");
        return id;
    }

    // CLI-11 (haki trainer screen; none without a specialty)
    // WLD-56 (the trainer's screen and the first meeting; none without a specialty)
    @Test
    void aTrainerWithASpecialtyGreetsThePlayerInItsScreenAndRemembersTheMeeting() {
        ServerPlayerEntity player = Game.join("TraineeTester");
        String shown = Game.run("spawn zitoenpiece:haki_trainer");
        int id = Integer.parseInt(shown.substring(shown.lastIndexOf(' ') + 1).trim());
        HakiTrainerEntity trainer = (HakiTrainerEntity) Game.console().getServer().func_241755_D_().func_73045_a(id);

        // No specialty yet: the click is taken, nothing opens.
        assertTrue(Game.run("interact " + id).contains("CONSUME"));
        Game.run("tick 1");
        assertFalse(Game.run("screen").contains("HakiTrainerScreen"));

        trainer.setSpecialty(HakiSpecialty.COATING);
        assertFalse(TrainingDataCapability.get(player).hasMetTrainer(HakiSpecialty.COATING));
        Game.run("interact " + id);
        Game.run("tick 1");
        assertTrue(Game.run("screen").contains("HakiTrainerScreen"));
        assertTrue(TrainingDataCapability.get(player).hasMetTrainer(HakiSpecialty.COATING));
        Game.run("close");
        trainer.func_70106_y();
    }

    // CLI-11 (take a trainer's offer: an awakening the client still shows at its old tier is refused, then synced)
    @Test
    void aStaleOfferIsRefusedAndTheNextVisitOffersTheNextTier() {
        Game.join("TraineeStale");
        Game.run("/haki awaken TraineeStale busoshoku");
        int id = trainer(42000);
        assertTrue(Game.run("screen").contains("Awaken Hardening"));
        assertTrue(Game.run("press 0").contains("Wrong tier requested."));
        Game.run("tick 100"); // the periodic sync
        Game.run("interact " + id);
        Game.run("tick 1");
        assertTrue(Game.run("screen").contains("Train Hardening → Advanced"));
        Game.run("close");
    }

    // CLI-11, CLI-10 (a trainer's awakening offer starts training; the Training screen lists it and cancels it)
    @Test
    void anAwakeningTakenFromATrainerIsListedAndCanBeCancelled() {
        ServerPlayerEntity player = Game.join("TraineeNovice");
        // The affinity roll is random (the client holds the synced copy).
        AwakeningStatsCapability.get(player).setNegativeAffinity(HakiType.BUSOSHOKU);
        AwakeningStatsCapability.get(Minecraft.func_71410_x().field_71439_g).setNegativeAffinity(HakiType.BUSOSHOKU);
        trainer(42100);
        assertTrue(Game.run("press Awaken Armament Haki").contains("Your training has begun."));
        assertTrue(TrainingDataCapability.get(player).isTrainingAbility("__awaken_buso"));

        Game.run("stats");
        Game.run("press Haki");
        Game.run("press Training");
        assertTrue(Game.run("screen").contains("text \"Progress: 0%\""));
        Game.run("press Cancel");
        Game.run("tick 1");
        assertFalse(TrainingDataCapability.get(player).isTrainingAbility("__awaken_buso"));
        Game.run("close");
    }
}
