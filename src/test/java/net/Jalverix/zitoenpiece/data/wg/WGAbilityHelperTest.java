/*
 * Ranks players in the World Government by command and checks what follows. A doctor made a
 * Celestial Dragon becomes unemployed and receives a soulbound Celestial Dragon bubble. A doctor
 * later raised from Celestial Dragon to Gorosei gets his First Aid ability back, with a message.
 * Both tests set the doctor profession first, so any change to it comes from the rank command.
 */
package net.Jalverix.zitoenpiece.data.wg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModArmors;

class WGAbilityHelperTest {

    // DAT-63
    @Test
    void aDoctorMadeACelestialDragonGetsTheBubbleAndLeavesHisProfession() {
        ServerPlayerEntity player = Game.join("WGNewCelestial");
        Game.run("/profession set doctor");
        Game.run("/wg rank celestial celestial_dragon WGNewCelestial");
        assertEquals(ModProfessions.UNEMPLOYED.getRegistryName(), ProfessionDataCapability.getNow(player).getProfession());
        // A stack matches only if it is the bubble armour item and its tag has
        // WGAbilityHelper.SOULBOUND_TAG set to true.
        assertTrue(player.field_71071_by.field_70462_a.stream().anyMatch(stack -> stack.func_77973_b() == ModArmors.CELESTIAL_DRAGON_BUBBLE.get()
                && stack.func_77978_p().func_74767_n(WGAbilityHelper.SOULBOUND_TAG)));
    }

    // DAT-63 (the Gorosei seat gives a Celestial his former profession's craft back)
    @Test
    void aCelestialDragonRaisedToGoroseiGetsHisOldCraftBack() {
        ServerPlayerEntity player = Game.join("WGElderDoctor");
        Game.run("/profession set doctor");
        Game.run("/wg rank celestial celestial_dragon WGElderDoctor");
        // The rank command's output carries the message sent to the player, prefixed with his name
        // in brackets.
        String shown = Game.run("/wg rank celestial gorosei WGElderDoctor");
        assertTrue(shown.contains("[WGElderDoctor] Your current position permits you your old craft once more."), shown);
        assertTrue(AbilityDataCapability.get(player).hasUnlockedAbility(FirstAidAbility.INSTANCE));
    }
}
