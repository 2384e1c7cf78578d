package net.Jalverix.zitoenpiece.blades.cursedblades;

import static net.Jalverix.zitoenpiece.blades.Blades.holdCursed;
import static net.Jalverix.zitoenpiece.blades.Blades.villager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class CursedBladeHandlersTest {

    /** A cursed blade left in hand keeps whispering (one timer for all) and rebelling in the tests after. */
    @AfterEach
    void putTheBladeAway() {
        Game.run("give minecraft:air");
    }

    // ABL-111, ABL-112
    @Test
    void aRebellingBladeRefusesTheNextAttack() {
        ServerPlayerEntity player = holdCursed("FaultsRebel", 5700, "chaotic", 0);
        Game.run("/blade cursedblade mood angry");
        // An angry, untamed blade rebels on one check in five; a check runs every 100 ticks.
        Pattern rebellion = Pattern.compile("\\[FaultsRebel\\][^\\n]*Chaotic energy turns against you!");
        String shown = "";
        for (int i = 0; i < 200 && !rebellion.matcher(shown).find(); i++) shown = Game.run("tick 100");
        assertTrue(rebellion.matcher(shown).find(), shown);

        LivingEntity target = villager(player, 5701, 0);
        float before = target.func_110143_aJ();
        Game.run("attack " + target.func_145782_y());
        assertEquals(before, target.func_110143_aJ());
        target.func_70106_y();
    }

    // ABL-110
    @Test
    void aHundredDamageDealtEarnsTheBladesTrust() {
        ServerPlayerEntity player = holdCursed("TrustEarner", 23400, "chaotic", 10);
        LivingEntity target = null;
        // A hundred damage earns a point; an angry blade refuses some of the punches.
        for (int hit = 0; hit < 300 && Game.run("/blade cursedblade info").contains("Trust: §f10/100"); hit++) {
            if (target == null || !target.func_70089_S()) target = villager(player, 23401, 0);
            Game.run("attack " + target.func_145782_y());
            Game.run("tick 10");
        }
        String info = Game.run("/blade cursedblade info");
        assertTrue(info.contains("Trust: §f11/100"), info);
    }

    // ABL-113
    @Test
    void voiceOfAllThingsPurifiesTheBladeButNothingElseDoes() {
        ServerPlayerEntity player = holdCursed("BladePurifier", 23500, "proud", 0);
        Game.run("sneak on");
        assertTrue(Game.run("use").contains("The blade refuses to listen..."));

        Game.run("ability zitoenpiece:voice_of_all_things");
        Game.run("tick 60");
        assertTrue(Game.run("use").contains("Your voice reaches the blade. The curse fades away."));
        assertFalse(CursedBladeUtils.isCursed(player.func_184614_ca()));
        Game.run("sneak off");
        Game.run("ability zitoenpiece:voice_of_all_things");
    }

    // ABL-114
    @Test
    void aTamedProudBladeWhispersItsRespect() {
        holdCursed("BladeListener", 23600, "proud", 100);
        Pattern whisper = Pattern.compile("\\[BladeListener\\] \\(action bar\\) §[6e]\"(You have earned my respect, wielder"
                + "|Together, we shall achieve greatness|Your skill honors me|A worthy master at last)\\.\"");
        String shown = "";
        for (int i = 0; i < 40 && !whisper.matcher(shown).find(); i++) shown = Game.run("tick 600");
        assertTrue(whisper.matcher(shown).find(), shown);
    }

    // ABL-108: one kill in a hundred curses a Supreme sword
    @Test
    void killingMonstersWithASupremeSwordCanCurseIt() {
        ServerPlayerEntity player = Game.join("MonsterSlayer");
        Game.run("move 24800 64 0 0 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade grade supreme");
        for (int kill = 0; kill < 3000 && !CursedBladeUtils.isCursed(player.func_184614_ca()); kill++) {
            String id = Game.run("spawn minecraft:zombie 24800 64 1").replaceAll("(?s).*with id (\\d+).*", "$1");
            ((LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(id))).func_70606_j(1.0F);
            player.func_184614_ca().func_196085_b(0); // each hit wears the katana, which lasts 250 hits
            Game.run("attack " + id);
        }
        assertTrue(Game.run("/blade cursedblade info").contains("Cursed Blade Info"));
    }

    /** The line of the current player's status that starts so. */
    private static String statusLine(String start) {
        return Game.run("status").replaceAll("(?s).*\n(" + start + "[^\n]*).*", "$1");
    }

    // ABL-109 (a cursed blade's abilities leave the slots when it is put away)
    @Test
    void theBladesAbilitiesGoWithTheBlade() {
        holdCursed("BladeBearer", 43100, "sadistic", 70);
        Game.run("tick 20");
        assertEquals("abilities unlocked: Bloodlust, Blood Slash", statusLine("abilities unlocked"));
        assertTrue(Game.run("ability zitoenpiece:sadistic_blood_slash").contains("Blood Slash used"));
        Game.run("tick 30");
        assertEquals("abilities equipped: 0 Blood Slash", statusLine("abilities equipped"));
        Game.run("give minecraft:air");
        Game.run("tick 20");
        assertEquals("abilities equipped: ", statusLine("abilities equipped"));
    }

    // ABL-109 (Blood Slash only comes with 67 trust)
    @Test
    void aBladeTrustedTooLittleGrantsOnlyBloodlust() {
        holdCursed("BladeDoubter", 43200, "sadistic", 50);
        Game.run("tick 20");
        assertEquals("abilities unlocked: Bloodlust", statusLine("abilities unlocked"));
    }

    // ABL-115 (the tooltip opens the blade's mind to one who hears all things)
    @Test
    void theTooltipTellsTheBladesMindToTheVoiceOfAllThings() {
        holdCursed("BladeReader", 43300, "sadistic", 70);
        Game.run("ability zitoenpiece:voice_of_all_things");
        Game.run("tick 40"); // the blade's display data is written every 40 ticks
        String shown = Game.run("tooltip");
        Game.run("ability zitoenpiece:voice_of_all_things");
        assertTrue(shown.contains("§5§lCursed Blade\n§dPersonality: §4Sadistic\n§dTrust: §a70/100 §7(Attuned)\n§bMood: §aCalm\n"
                + "§a§oThe blade is beginning to trust you...\n"), shown);
    }

    // ABL-115 (a Proud blade's tooltip counts the prestige its full-strength hits earned)
    @Test
    void aProudBladesTooltipShowsItsPrestige() {
        ServerPlayerEntity player = holdCursed("BladeBoaster", 43500, "proud", 70);
        Game.run("ability zitoenpiece:voice_of_all_things");
        LivingEntity target = villager(player, 43501, 0);
        Game.run("attack " + target.func_145782_y());
        target.func_70106_y();
        Game.run("tick 40");
        String shown = Game.run("tooltip");
        Game.run("ability zitoenpiece:voice_of_all_things");
        assertTrue(shown.contains("§6Prestige: §e1 stacks (+§e1% damage)"), shown);
    }

    // ABL-115 (the blade hides its mind from others)
    @Test
    void theTooltipHidesTheBladesMindFromOthers() {
        holdCursed("BladeGlancer", 43400, "proud", 70);
        Game.run("tick 40");
        String shown = Game.run("tooltip");
        assertTrue(shown.contains("§5§lCursed Blade\n§8§oThe blade hides its secrets from you...\n") && !shown.contains("Trust"), shown);
    }
}
