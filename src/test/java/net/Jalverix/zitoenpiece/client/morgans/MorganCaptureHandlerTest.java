package net.Jalverix.zitoenpiece.client.morgans;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganPhotoStore;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class MorganCaptureHandlerTest {

    // CLI-17 (take a photo with the Morgan camera)
    @Test
    void thePlayerInViewIsPhotographed() {
        ServerPlayerEntity subject = Game.join("PhotoSubject");
        Game.run("move 8205 64 0");
        ServerPlayerEntity photographer = Game.join("Photographer");
        Game.run("move 8200 64 0 -90 0");
        Game.run("give zitoenpiece:morgans_den_den");
        Game.run("use");
        Game.run("tick 2");
        assertNotNull(MorganPhotoStore.get(photographer.func_71121_q()).findFor(subject.func_110124_au()));
    }
}
