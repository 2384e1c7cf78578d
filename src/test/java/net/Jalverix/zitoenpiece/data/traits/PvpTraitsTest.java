package net.Jalverix.zitoenpiece.data.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/** Traits that change the damage of a hit between players (through the base mod's attack and hurt events). */
class PvpTraitsTest {

    private static ServerPlayerEntity player(String name, Trait trait, double x) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(trait); // the login roll is random
        Game.run("move " + x + " 64 0");
        return player;
    }

    // DAT-11
    @Test
    void anUnderdogHitsAStrongerPlayerHarder() {
        ServerPlayerEntity strong = player("EvtUnderdogMark", Trait.TRAITLESS, 7501);
        EntityStatsCapability.get(strong).setDoriki(5000);
        player("EvtUnderdog", Trait.UNDERDOG, 7500);
        Game.run("attack " + strong.func_145782_y());
        assertEquals(20.0F - 1.1F, strong.func_110143_aJ(), 0.001F);
    }

    // DAT-12
    @Test
    void aLoyalPlayerHitsHarderWithAnAllyNearby() {
        ServerPlayerEntity enemy = player("EvtLoyalEnemy", Trait.TRAITLESS, 7601);
        Game.run("faction pirate");
        player("EvtLoyalAlly", Trait.TRAITLESS, 7602);
        Game.run("faction marine");
        player("EvtLoyal", Trait.LOYAL, 7600);
        Game.run("faction marine");
        Game.run("attack " + enemy.func_145782_y());
        assertEquals(20.0F - 1.1F, enemy.func_110143_aJ(), 0.001F);
    }

    // DAT-14
    @Test
    void aWellFedBigEaterTakesLessFromAHit() {
        ServerPlayerEntity eater = player("TrtBigEater", Trait.BIG_EATER, 7700);
        Game.run("tick 1");
        player("TrtEaterHitter", Trait.TRAITLESS, 7701);
        Game.run("attack " + eater.func_145782_y());
        // four armour points take 14 % off a fist's 1 damage
        assertEquals(20.0F - 0.86F, eater.func_110143_aJ(), 0.001F);
    }

    // DAT-18 (Sturdy: a lethal blow is a knockdown first; the blow that would finish the downed player is refused)
    @Test
    void aSturdyPlayerDownedRefusesTheFinishingBlowAndKeepsATenth() {
        ServerPlayerEntity sturdy = player("TrtSturdy", Trait.STURDY, 7800);
        ServerPlayerEntity striker = player("TrtSturdyStriker", Trait.TRAITLESS, 7801);
        striker.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("attack " + sturdy.func_145782_y()); // knocked down at half health
        striker.func_110148_a(Attributes.field_233823_f_).func_111128_a(200.0D);
        String shown = Game.run("attack " + sturdy.func_145782_y());
        assertTrue(shown.contains("[TrtSturdy] §6You refuse to go down."), shown);
        assertEquals(1.0F, sturdy.func_110143_aJ(), 0.001F);
    }
}
