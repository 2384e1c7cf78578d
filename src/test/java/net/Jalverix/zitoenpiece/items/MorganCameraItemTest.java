/*
 * Has a player use the Morgan camera while facing a subject three blocks away. It checks that a
 * photo of the subject is in the store, that a second use is refused during the rest, and that use
 * works again once the rest has passed.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganPhotoStore;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class MorganCameraItemTest {

    // WLD-17 (the camera photographs the player in view for the paper, then rests three seconds)
    @Test
    void theCameraPhotographsThePlayerInViewAndThenRests() {
        ServerPlayerEntity subject = Game.join("PhotoSubject");
        Game.run("move 3300.5 64 3.5");
        Game.join("PhotoTaker");
        Game.run("move 3300.5 64 0.5 0 0");
        Game.run("give zitoenpiece:morgans_den_den");
        assertTrue(Game.run("use").contains("CONSUME"));
        // Two ticks pass before the store is read.
        Game.run("tick 2");
        assertNotNull(MorganPhotoStore.get().findBest(Collections.singletonList(subject.func_110124_au())));
        assertTrue(Game.run("use").contains("FAIL"));
        // With 20 ticks to a second, 60 ticks cover the three-second rest; with the 2 ticks above,
        // 62 ticks have passed since the first use.
        Game.run("tick 60");
        assertTrue(Game.run("use").contains("CONSUME"));
    }
}
