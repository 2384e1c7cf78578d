package net.Jalverix.zitoenpiece.entities.HakiTrainer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class HakiTrainerEntityTest {

    // CLI-11 (haki trainer screen; none without a specialty)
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
}
