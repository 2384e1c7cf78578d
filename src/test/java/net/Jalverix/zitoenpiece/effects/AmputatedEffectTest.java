package net.Jalverix.zitoenpiece.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class AmputatedEffectTest {

    // EVT-123 (Law's Amputate immobilises the one it hits)
    // WLD-46 (the Amputated status Law puts on the one he fights)
    // WLD-79 (Law's Room and Amputate)
    @Test
    void lawsAmputateHoldsItsTargetInPlace() {
        ServerPlayerEntity player = Game.join("EvtAmputee");
        Game.run("move 13000 64 0");
        Game.run("spawn zitoenpiece:law 13003 64 0");
        // Law opens his Room on the one he fights, then amputates inside it; the fight is kept going.
        for (int i = 0; i < 40 && !player.func_70644_a(ModEffects.AMPUTATED.get()); i++) {
            player.func_70606_j(20.0F);
            Game.run("tick 5");
        }
        assertTrue(player.func_70644_a(ModEffects.AMPUTATED.get()));
        Game.run("tick 1");
        assertTrue(player.func_70644_a(xyz.pixelatedw.mineminenomi.init.ModEffects.MOVEMENT_BLOCKED.get()));
    }

    // the base mod's movement block the Amputated effect keeps on holds the player's own client in place
    @Test
    void anAmputatedPlayerWalksNowhere() {
        ServerPlayerEntity player = Game.join("EvtAmputeeWalker");
        Game.run("move 13600 64 600 0 0");
        Game.run("/effect give EvtAmputeeWalker zitoenpiece:amputated 30");
        Game.run("hold key.forward");
        Game.run("tick 20");
        Game.run("hold key.forward off");
        assertEquals(600.0D, player.func_226281_cx_(), 0.1D); // walking, 2.6 blocks
    }
}
