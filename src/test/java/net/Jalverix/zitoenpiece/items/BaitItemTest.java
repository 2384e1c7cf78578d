package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class BaitItemTest {

    /** A level 5 fisherman at a pond of his own at x with two of the bait in the off hand casts once; answers what the catch showed. */
    private static String castWith(String name, int x, String bait) {
        ServerPlayerEntity fisher = Game.join(name);
        TraitCapability.get(fisher).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("/profession set fisherman");
        Game.run("/profession setlevel 5");
        for (int z = 2; z < 6; z++) Game.run("place minecraft:water " + x + " 63 " + z);
        Game.run("move " + x + ".5 64 0.5 0 20");
        Game.run("give minecraft:fishing_rod");
        Game.run("offhand zitoenpiece:" + bait + " 2");
        Game.run("use");
        return Game.run("fish");
    }

    // WLD-04 (bait in the off hand is spent on a fisherman's catch)
    @Test
    void aCatchSpendsOneBait() {
        String shown = castWith("BaitSpender", 10300, "worm_bait");
        assertTrue(shown.contains("A fish bites"), shown);
        assertEquals(1, Game.join("BaitSpender").func_184592_cb().func_190916_E());
    }

    // WLD-04 (bait above the fisherman's level is kept)
    @Test
    void baitAboveTheFishermansLevelIsKept() {
        String shown = castWith("BaitNovice", 10310, "glowing_bait");
        assertTrue(shown.contains("You need Fisherman Lv.7 to use Glowing Bait!"), shown);
        assertEquals(2, Game.join("BaitNovice").func_184592_cb().func_190916_E());
    }
}
