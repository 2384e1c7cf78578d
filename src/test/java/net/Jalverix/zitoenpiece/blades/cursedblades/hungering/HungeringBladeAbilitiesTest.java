/*
 * Tests the hungering cursed blade's abilities with console commands on holdCursed players. Soul
 * Cleave is checked as a spin that hurts a villager standing to the side. A wrong personality is
 * checked through its refusal text. Haki Drain is checked by punching fresh villagers until one
 * shows overuse, then comparing that overuse with the villager's own maximum.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.hungering;

import static net.Jalverix.zitoenpiece.blades.Blades.holdCursed;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

class HungeringBladeAbilitiesTest {

    /** A cursed blade left in hand keeps whispering (one timer for all) and rebelling in the tests after. */
    @AfterEach
    void putTheBladeAway() {
        Game.run("give minecraft:air");
    }

    // ABL-79
    @Test
    void soulCleaveSpinHurtsNearbyTargets() {
        ServerPlayerEntity player = holdCursed("SoulCleaver", 5700, "hungering", 100);
        // This villager stands two blocks east, not ahead, so only an area spin can reach it.
        LivingEntity target = villager(player, 5702, 0);
        float before = target.func_110143_aJ();

        assertTrue(Game.run("ability zitoenpiece:hungering_soul_cleave").contains("Soul Cleave used"));
        Game.run("tick 20");
        assertTrue(target.func_110143_aJ() < before, "health " + target.func_110143_aJ());
    }

    // ABL-79
    @Test
    void bladeOfAnotherPersonalityRefusesTheCleave() {
        holdCursed("ProudCleaver", 5750, "proud", 100);
        String shown = Game.run("ability zitoenpiece:hungering_soul_cleave");
        // Full trust does not help here; the personality check refuses a Proud blade.
        assertTrue(shown.contains("Requires a Hungering blade!"), shown);
    }

    // ABL-78 (one full hit in twenty raises the target's overuse by 5% of its maximum)
    @Test
    void hakiDrainRaisesAHitTargetsOveruseNowAndThen() {
        ServerPlayerEntity player = holdCursed("HakiDrainer", 52900, "hungering", 50);
        IHakiData drained = null;
        // The drain only happens on some hits, so up to 300 villagers are tried. Each gets one
        // punch and is removed at once, and the loop stops at the first one carrying overuse.
        for (int i = 0; i < 300 && drained == null; i++) {
            LivingEntity target = villager(player, 52901, 0);
            Game.run("attack " + target.func_145782_y());
            target.func_70106_y();
            // The haki data is read after removal, so it still holds what the single punch left.
            IHakiData haki = HakiDataCapability.get(target);
            drained = haki.getHakiOveruse() > 0 ? haki : null;
        }
        assertTrue(drained != null, "no hit drained");
        // A drained villager with a maximum of 100 must show 5.0 overuse, within 0.01.
        assertEquals(drained.getMaxOveruse() * 0.05F, drained.getHakiOveruse(), 0.01F);
    }
}
