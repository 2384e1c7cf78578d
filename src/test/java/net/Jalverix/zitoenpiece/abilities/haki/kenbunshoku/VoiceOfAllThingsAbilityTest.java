/*
 * Checks Voice of All Things: it is refused while Haki overuse sits at its maximum, and after a
 * reset it is not continuous right after use but is after 60 ticks, with overuse drained above
 * zero. The second test reads the rendered frame to find a nearby player's trait shown as world
 * text.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

class VoiceOfAllThingsAbilityTest {

    // ABL-14
    @Test
    void voiceStartsAfterItsChargeAndDrainsHakiButRefusesAnExhaustedUser() {
        ServerPlayerEntity listener = Game.join("VoiceListener");
        Game.run("move 4500 64 0");
        IHakiData haki = HakiDataCapability.get(listener);
        // Overuse at exactly getMaxOveruse counts as exhausted.
        haki.setHakiOveruse(haki.getMaxOveruse());
        String tired = Game.run("ability zitoenpiece:voice_of_all_things");
        assertTrue(tired.contains("Your haki is exhausted!"), tired);

        haki.setHakiOveruse(0);
        Game.run("ability zitoenpiece:voice_of_all_things");
        VoiceOfAllThingsAbility voice = (VoiceOfAllThingsAbility) xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper
                .getAbility(listener, VoiceOfAllThingsAbility.getRegisteredCore());
        // The ability is not yet continuous right after use, because it charges first.
        assertFalse(voice.getComponent(ModAbilityKeys.CONTINUOUS).get().isContinuous());
        Game.run("tick 60");
        assertTrue(voice.getComponent(ModAbilityKeys.CONTINUOUS).get().isContinuous());
        assertTrue(haki.getHakiOveruse() > 0);
    }

    @Test
    void aListenersFrameLabelsThePlayersNearbyWithTheirTraits() {
        ServerPlayerEntity heard = Game.join("VoiceHeard");
        // VoiceHeard stands two blocks along z from the seer and is given Trait.LOYAL, which the
        // frame must label "Loyal".
        Game.run("move 8300 64 2");
        TraitCapability.get(heard).setTrait(Trait.LOYAL);
        Game.join("VoiceSeer");
        Game.run("move 8300 64 0");
        Game.run("/haki master voice_of_all_things 2");
        Game.run("ability zitoenpiece:voice_of_all_things");
        Game.run("tick 60");
        String frame = Game.run("frame");
        assertTrue(frame.contains("world text \"Loyal\""), frame);
    }
}
