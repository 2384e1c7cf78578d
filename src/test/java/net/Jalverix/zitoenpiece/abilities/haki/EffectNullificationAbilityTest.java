/*
 * Checks Haki Effect Nullification in three cases. Charged, it clears Bleeding and adds haki
 * overuse. At full overuse it refuses. Once mastered, a knockdown soon after its use doesn't make
 * its user unconscious, while a plain player is made so.
 */
package net.Jalverix.zitoenpiece.abilities.haki;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class EffectNullificationAbilityTest {

    // ABL-19
    @Test
    void chargedNullificationClearsDevilFruitEffectsAndDrainsHaki() {
        ServerPlayerEntity player = Game.join("Nullifier");
        // Bleeding for 600 ticks outlasts the 90-tick wait, so its absence afterwards comes from
        // the ability.
        player.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 600));
        IHakiData haki = HakiDataCapability.get(player);
        int overuseBefore = haki.getHakiOveruse();

        assertTrue(Game.run("ability zitoenpiece:haki_effect_nullification").contains("used"));
        // 90 ticks let the charged use finish before the checks.
        Game.run("tick 90");
        assertFalse(player.func_70644_a(ModEffects.BLEEDING.get()));
        // Overuse rising shows the charge drained haki.
        assertTrue(haki.getHakiOveruse() > overuseBefore);
    }

    // ABL-19
    @Test
    void nullificationRefusesAnExhaustedUser() {
        ServerPlayerEntity player = Game.join("ExhaustedNullifier");
        IHakiData haki = HakiDataCapability.get(player);
        // Overuse at its maximum is the exhausted state the refusal checks.
        haki.setHakiOveruse(haki.getMaxOveruse());
        String shown = Game.run("ability zitoenpiece:haki_effect_nullification");
        assertTrue(shown.contains("Insufficient Haki reserves to nullify effects!"), shown);
    }

    // EVT-33, and its rule: without the lingering immunity a knocked-down player is made unconscious
    @Test
    void aMasteredNullifierKnockedDownSoonAfterIsNotMadeUnconscious() {
        ServerPlayerEntity plain = Game.join("EvtNullPlain");
        TraitCapability.get(plain).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 18901 64 -15000");
        ServerPlayerEntity nullifier = Game.join("EvtNullifier");
        TraitCapability.get(nullifier).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 18902 64 -15000");
        // Mastering the ability at level 3 before its use gives the lingering immunity the test
        // name refers to.
        Game.run("/haki master effect_nullification 3");
        Game.run("ability zitoenpiece:haki_effect_nullification");
        Game.run("tick 90");
        TraitCapability.get(Game.join("EvtNullHitter")).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.console().getPlayer().func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("move 18900 64 -15000");
        // The plain player is hit first as the control: the same knockdown makes him unconscious.
        Game.run("attack " + plain.func_145782_y());
        Game.run("attack " + nullifier.func_145782_y());
        // The nullifier must be knocked down, so the absent Unconscious effect below comes from
        // the immunity rather than from a missed hit.
        assertTrue(JalverixKnockdownCapability.isKnocked(nullifier));
        assertTrue(plain.func_70644_a(ModEffects.UNCONSCIOUS.get()));
        assertFalse(nullifier.func_70644_a(ModEffects.UNCONSCIOUS.get()));
    }
}
