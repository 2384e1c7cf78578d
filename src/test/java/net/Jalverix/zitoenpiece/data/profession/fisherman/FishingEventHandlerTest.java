package net.Jalverix.zitoenpiece.data.profession.fisherman;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class FishingEventHandlerTest {

    // DAT-103
    @Test
    void aFishermanCatchesAFishInThePondAndLearnsFromIt() {
        ServerPlayerEntity fisher = Game.join("PondFisher");
        TraitCapability.get(fisher).setTrait(Trait.TRAITLESS); // the login roll is random (a Talented Learner learns double)
        Game.run("/profession set fisherman");
        Game.run("/profession setlevel 5");
        for (int x = 10200; x < 10203; x++) {
            for (int z = 2; z < 8; z++) Game.run("place minecraft:water " + x + " 63 " + z);
        }
        Game.run("give minecraft:fishing_rod");
        // Facing the pond, a little downwards.
        Game.run("move 10201.5 64 0.5 0 20");
        Game.run("use");
        String shown = Game.run("fish");
        assertTrue(shown.contains("A fish bites"), shown);
        // The catch flies to the fisherman; the fished event paid the plain catch's experience.
        shown = Game.run("/profession info");
        assertTrue(shown.contains("XP: §b8.0 / 800"), shown);
    }
}
