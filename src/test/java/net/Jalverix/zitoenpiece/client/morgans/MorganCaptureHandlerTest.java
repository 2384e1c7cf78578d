package net.Jalverix.zitoenpiece.client.morgans;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganPhotoStore;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class MorganCaptureHandlerTest {

    // DAT-131 (the Morgans' camera photographs a player in view; the photo is kept for the paper)
    @Test
    void theCameraPhotographsThePlayerInViewForThePaper() {
        ServerPlayerEntity subject = Game.join("PhotoSubject");
        Game.run("move 36900.5 64 5.5");
        Game.join("PhotoTaker");
        Game.run("move 36900.5 64 0.5 0 0");
        Game.run("give zitoenpiece:morgans_den_den");
        Game.run("use");
        Game.run("tick 1"); // the next frame drawn is captured and sent
        assertNotNull(MorganPhotoStore.get(subject.func_71121_q()).findFor(subject.func_110124_au()));
    }
}
