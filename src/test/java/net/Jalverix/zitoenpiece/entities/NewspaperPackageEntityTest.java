package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class NewspaperPackageEntityTest {

    // DAT-129
    // WLD-65 (the delivered package falls and lands as the package block)
    @Test
    void aPackageDriftsDownLandsAndItsPaperIsRead() {
        Game.join("PackageWatcher");
        Game.run("move 10400.5 64 0.5");
        Game.run("/morgan update");
        // An empty hand (after the first tick, when a login trait may have put something there) takes the paper.
        Game.run("tick 1");
        Game.run("give minecraft:air");
        Game.run("spawn zitoenpiece:newspaper_package 10402.5 90 0.5");
        Game.run("tick 400");
        assertTrue(Game.run("click 10402 64 0").contains("SUCCESS"));
        Game.run("use");
        assertTrue(Game.run("screen").contains("screen NewspaperScreen"));
        Game.run("close");
    }
}
