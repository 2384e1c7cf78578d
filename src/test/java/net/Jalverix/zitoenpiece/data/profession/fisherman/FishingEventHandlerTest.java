package net.Jalverix.zitoenpiece.data.profession.fisherman;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

    /** A fisherman of that level at a pond of his own, facing it with his rod and that bait in the off hand. */
    private static ServerPlayerEntity fisherAtPond(String name, int x, String bait) {
        ServerPlayerEntity fisher = Game.join(name);
        TraitCapability.get(fisher).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("/profession set fisherman");
        Game.run("/profession setlevel 5");
        for (int px = x; px < x + 3; px++) {
            for (int z = 2; z < 8; z++) Game.run("place minecraft:water " + px + " 63 " + z);
        }
        Game.run("give minecraft:fishing_rod");
        Game.run("offhand zitoenpiece:" + bait + " 2");
        Game.run("move " + (x + 1.5) + " 64 0.5 0 20");
        Game.run("use");
        return fisher;
    }

    // ABL-37 (Child of the Sea: a catch takes one bait from the off hand and pays at least the plain catch)
    @Test
    void aCatchWithBaitInTheOffHandSpendsOneBait() {
        ServerPlayerEntity fisher = fisherAtPond("BaitFisher", 56000, "worm_bait");
        String shown = Game.run("fish");
        assertTrue(shown.contains("A fish bites"), shown);
        assertEquals(1, fisher.func_184592_cb().func_190916_E());
        assertTrue(!shown.contains("Bonus catch: §f0x"), shown); // a bonus names what it gave
        assertTrue(!Game.run("/profession info").contains("XP: §b0.0 /"));
    }

    // ABL-37 (a bait above the fisherman's level is kept)
    @Test
    void aBaitAboveTheFishermansLevelIsKept() {
        ServerPlayerEntity fisher = fisherAtPond("GlowFisher", 56100, "glowing_bait");
        String shown = Game.run("fish");
        assertTrue(shown.contains("You need Fisherman Lv.7 to use Glowing Bait!"), shown);
        assertEquals(2, fisher.func_184592_cb().func_190916_E());
    }
}
