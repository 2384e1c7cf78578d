package net.Jalverix.zitoenpiece.effects;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class AmputatedEffectTest {

    // EVT-123 (Law's Amputate immobilises the one it hits)
    // WLD-46 (the Amputated status Law puts on the one he fights)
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
}
