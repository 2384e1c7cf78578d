package net.Jalverix.zitoenpiece.events.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class SturdyHandlerTest {

    private static ServerPlayerEntity sturdy(String name, double x) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(Trait.STURDY); // the login roll is random
        player.func_70634_a(x, 64.0D, 9800.0D);
        return player;
    }

    // EVT-59 (a Sturdy player at half health or more refuses a lethal blow and keeps a tenth of it)
    @Test
    void aSturdyPlayerDownedAtHalfHealthRefusesTheFinishingBlow() {
        ServerPlayerEntity victim = sturdy("EvtSturdyOne", 9801.0D);
        ServerPlayerEntity hitter = Game.join("EvtSturdyHitter");
        TraitCapability.get(hitter).setTrait(Trait.TRAITLESS); // the login roll is random
        hitter.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("move 9800 64 9800");
        Game.run("attack " + victim.func_145782_y()); // knocked down at half health
        Game.run("tick 20");
        String shown = Game.run("attack " + victim.func_145782_y());
        assertTrue(shown.contains("[EvtSturdyOne] §6You refuse to go down."), shown);
        assertTrue(victim.func_70089_S());
        assertEquals(1.0F, victim.func_110143_aJ(), 1e-3F);
    }

    // EVT-59 (void damage can't be refused)
    @Test
    void voidDamageIsNotRefused() {
        ServerPlayerEntity victim = sturdy("EvtSturdyVoid", 9811.0D);
        assertFalse(Game.run("kill " + victim.func_145782_y()).contains("You refuse to go down."));
        assertFalse(victim.func_70089_S());
    }
}
