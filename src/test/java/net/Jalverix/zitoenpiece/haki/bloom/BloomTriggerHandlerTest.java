/*
 * Drives the Haki Bloom effect through a running game. The first test applies the effect directly,
 * lets it expire and checks that a blow during the following cooldown adds nothing. The second
 * checks that a blow rolls for a bloom only once it takes the player low enough. Each fixes the
 * victim's random seed so the roll's outcome is known.
 */
package net.Jalverix.zitoenpiece.haki.bloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;

class BloomTriggerHandlerTest {

    // WLD-47 (the Haki Bloom status and its expiry), EVT-25 (no bloom while the cooldown lasts)
    @Test
    void anAmbientBloomIsMadePlainAndItsExpiryIsCountedWithACooldown() {
        ServerPlayerEntity player = Game.join("BloomExpirer");
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        int blooms = stats.getHakiBloomCount();
        // Forty ticks long, amplifier 0, added with the ambient flag set and particles off; the
        // next line expects the held instance to have been made plain.
        player.func_195064_c(new EffectInstance(ModEffects.HAKI_BLOOM.get(), 40, 0, true, false, true));
        assertFalse(player.func_70660_b(ModEffects.HAKI_BLOOM.get()).func_188418_e());

        // Forty-one ticks carry it past its 40-tick length, so the expiry, the count increase and
        // the cooldown are all seen in this one step.
        String shown = Game.run("tick 41");
        assertTrue(shown.contains("Your Haki Bloom subsides. (Reached Tier I)"), shown);
        assertFalse(player.func_70644_a(ModEffects.HAKI_BLOOM.get()));
        assertEquals(blooms + 1, stats.getHakiBloomCount());
        assertTrue(BloomManager.isOnCooldown(player));

        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 16000 64 -15500");
        TraitCapability.get(Game.join("BloomCooldownHitter")).setTrait(Trait.TRAITLESS);
        Game.run("move 16001 64 -15500");
        // Seven health and a seed whose first roll passes; the only thing left to stop the bloom
        // is the cooldown.
        player.func_70606_j(7.0F);
        player.func_70681_au().setSeed(181640L); // its first roll is under 5 %
        Game.run("attack " + player.func_145782_y());
        assertFalse(player.func_70644_a(ModEffects.HAKI_BLOOM.get()));
    }

    // EVT-25, and its rule: a hit that leaves more than 30 % of the health rolls nothing
    @Test
    void aBlowThatTakesThePlayerUnderThirtyPercentMayStartABloom() {
        ServerPlayerEntity player = Game.join("EvtBloomer");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 16000 64 -15000");
        TraitCapability.get(Game.join("EvtBloomHitter")).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 16001 64 -15000");
        // Eight health: by the rule above, this first blow leaves more than 30 % and rolls
        // nothing, even though the seeded rolls would pass.
        player.func_70606_j(8.0F);
        player.func_70681_au().setSeed(181640L); // its first four rolls are all under 5 %
        Game.run("attack " + player.func_145782_y());
        assertFalse(player.func_70644_a(ModEffects.HAKI_BLOOM.get()));

        // Lets the first blow's hurt-immunity window run out so the second blow deals damage.
        Game.run("tick 20");
        // Reseeded so the second blow meets the same passing rolls while taking the player under
        // 30 %.
        player.func_70681_au().setSeed(181640L);
        String shown = Game.run("attack " + player.func_145782_y());
        assertTrue(shown.contains("Your Haki blooms!"), shown);
        assertTrue(player.func_70644_a(ModEffects.HAKI_BLOOM.get()));
    }
}
