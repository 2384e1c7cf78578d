package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The mod's mixins on the base mod's unconscious effect and Kage passive. */
class EffectMixinsTest {

    private static ServerPlayerEntity traitless(String name) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        return player;
    }

    // DAT-139 (allow-listed abilities)
    @Test
    void aDownedPlayerUsesOnlyTheAbilitiesAllowedWhileKnocked() {
        ServerPlayerEntity victim = traitless("DownedCommander");
        traitless("DownedAttacker").func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        // Away from the spawn point, where other tests' players and mobs stand.
        victim.func_70634_a(3401.0D, 0.0D, 0.0D);
        Game.run("move 3400 0 0");
        Game.run("attack " + victim.func_145782_y());
        assertTrue(JalverixKnockdownCapability.isKnocked(victim));

        Game.join("DownedCommander");
        assertTrue(Game.run("ability mineminenomi:command").contains("Command used"));
        assertTrue(Game.run("ability mineminenomi:geppo").contains("Geppo failed"));
    }

    // DAT-135 (a shadow taken)
    @Test
    void aPlayerWhoseShadowMoriaTookTakesTwoSunDamageEveryTwentyTicks() {
        ServerPlayerEntity victim = traitless("ShadowlessPlayer");
        victim.func_70634_a(3501.0D, 0.0D, 0.0D);
        Game.run("move 3501 0 0");
        // Out of Moria's reach, so that only the sun hurts the player.
        String spawned = Game.run("spawn zitoenpiece:moria 3541 0 0");
        MoriaEntity moria = (MoriaEntity) victim.field_70170_p.func_73045_a(Integer.parseInt(spawned.replaceAll("(?s).*with id (\\d+).*", "$1")));
        // What Moria's landed hit does; the host's mobs don't attack by themselves.
        assertTrue(moria.stealShadow(victim));

        Game.run("tick 20");
        float before = victim.func_110143_aJ();
        Game.run("tick 20");
        assertEquals(before - 2.0F, victim.func_110143_aJ(), 0.001F);
    }
}
