/*
 * Tests the sadistic cursed blade's abilities on holdCursed players. Blood Slash is checked for
 * damage, bleeding and cooldown on a nearby villager. Crimson Aura is checked for draining its
 * user until it is toggled off. Bloodlust is checked by counting bleeds over a hundred single
 * punches on fresh villagers, then by requiring every hit to bleed while the aura is on. The
 * after-each hook empties the hand so a held blade cannot act in later tests.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.sadistic;

import static net.Jalverix.zitoenpiece.blades.Blades.holdCursed;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class SadisticBladeAbilitiesTest {

    /** A cursed blade left in hand keeps whispering (one timer for all) and rebelling in the tests after. */
    @AfterEach
    void putTheBladeAway() {
        Game.run("give minecraft:air");
    }

    // ABL-70
    @Test
    void spinHurtsAndBleedsNearbyTargetsThenStartsItsCooldown() {
        ServerPlayerEntity player = holdCursed("BloodSlasher", 900, "sadistic", 100);
        // This villager is two blocks east, within reach of the spin.
        LivingEntity target = villager(player, 902, 0);
        float before = target.func_110143_aJ();

        assertTrue(Game.run("ability zitoenpiece:sadistic_blood_slash").contains("Blood Slash used"));
        // A two-tick wait is enough for the damage and the bleeding to be in place.
        Game.run("tick 2");
        assertTrue(target.func_110143_aJ() < before, "health " + target.func_110143_aJ());
        assertTrue(target.func_70644_a(ModEffects.BLEEDING.get()));

        Game.run("tick 45");
        IAbility ability = AbilityHelper.getAbilityData(player).getEquippedAbility(SadisticBloodSlashAbility.INSTANCE);
        // The equipped instance is cast to the concrete Ability class to read its cooldown flag,
        // which must still be set 45 ticks later.
        assertTrue(((xyz.pixelatedw.mineminenomi.api.abilities.Ability) ability).isOnCooldown());
        assertTrue(Game.run("ability zitoenpiece:sadistic_blood_slash").contains("Blood Slash failed"));
    }

    // ABL-70
    @Test
    void bladeThatTrustsTooLittleRefusesTheSlash() {
        holdCursed("DistrustedSlasher", 950, "sadistic", 50);
        String shown = Game.run("ability zitoenpiece:sadistic_blood_slash");
        assertTrue(shown.contains("Need 67+ trust!"), shown);
        // Besides the refusal text, the output must not also report the slash as used.
        assertFalse(shown.contains("Blood Slash used"), shown);
    }

    // ABL-71
    @Test
    void crimsonAuraDrainsItsUserUntilTurnedOffAndNeedsATamedBlade() {
        ServerPlayerEntity player = holdCursed("CrimsonUser", 22700, "sadistic", 70);
        // Seventy trust gives the tamed-blade refusal, so trust is raised to 100 before the aura
        // is switched on.
        assertTrue(Game.run("ability zitoenpiece:sadistic_crimson_aura").contains("Requires a tamed Sadistic blade!"));
        Game.run("/blade cursedblade trust 100");
        Game.run("ability zitoenpiece:sadistic_crimson_aura");
        Game.run("tick 100");
        float drained = player.func_110143_aJ();
        assertTrue(drained < player.func_110138_aP(), "health " + drained);

        // This second use switches the aura off.
        Game.run("ability zitoenpiece:sadistic_crimson_aura");
        Game.run("tick 100"); // the aura's last self-bleed runs out
        float stopped = player.func_110143_aJ();
        Game.run("tick 100");
        // Once the last bleed has run out, another hundred ticks must leave health unchanged,
        // showing the drain has stopped.
        assertEquals(stopped, player.func_110143_aJ());
    }

    // ABL-69 (a full hit bleeds by chance, for as long as the wielder's honor 0 gives)
    @Test
    void bloodlustBleedsSomeHitsAndEveryHitUnderCrimsonAura() {
        ServerPlayerEntity player = holdCursed("Bloodluster", 52800, "sadistic", 100);
        int bled = 0;
        EffectInstance bleed = null;
        // Each of the hundred villagers gets one punch and is removed after; bleed keeps the
        // effect of the last villager that bled.
        for (int i = 0; i < 100; i++) {
            LivingEntity target = villager(player, 52801, 0);
            Game.run("attack " + target.func_145782_y());
            if (target.func_70644_a(ModEffects.BLEEDING.get())) {
                bled++;
                bleed = target.func_70660_b(ModEffects.BLEEDING.get());
            }
            target.func_70106_y();
        }
        // The count must lie strictly between 0 and 100, so the bleed comes by chance and not
        // never or always. This check also ensures bleed is not null before it is read below.
        assertTrue(bled > 0 && bled < 100, bled + " of 100 bled");
        assertEquals(60, bleed.func_76459_b());
        assertEquals(0, bleed.func_76458_c());

        Game.run("ability zitoenpiece:sadistic_crimson_aura");
        // With the aura on, each of five punched villagers must bleed, and the failure message
        // names the hit.
        for (int i = 0; i < 5; i++) {
            LivingEntity target = villager(player, 52801, 0);
            Game.run("attack " + target.func_145782_y());
            target.func_70106_y();
            assertTrue(target.func_70644_a(ModEffects.BLEEDING.get()), "hit " + i);
        }
        // This use turns the aura off again before the hook clears the hand.
        Game.run("ability zitoenpiece:sadistic_crimson_aura");
    }
}
