package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import host.launch.MixinAgent;
import net.Jalverix.zitoenpiece.client.screen.factions.NavyScreen;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** The jobs the mod joins through its mixins, and every mixin of the config applying to its target. */
class MixinsAppliedTest {

    @Test
    void everyTargetOfTheConfigLoadsWithItsMixins() {
        List<String> failures = new ArrayList<>();
        for (String target : MixinAgent.targets()) {
            try {
                Class.forName(target, false, MixinsAppliedTest.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                failures.add(target + ": not found");
            }
        }
        failures.addAll(MixinAgent.failures());
        assertFalse(MixinAgent.targets().isEmpty());
        assertEquals("", String.join("\n", failures));
    }

    // CLI-32 (see the Navy from the stats screen)
    @Test
    void statsScreenShowsTheFactionButtonsAndNavyOpensTheNavyScreen() {
        Game.join("BootMarine");
        Game.run("faction marine");
        Game.run("stats");
        String screen = Game.run("screen");
        assertTrue(screen.contains("PlayerHeadButton"), screen);
        assertTrue(screen.contains("PlankButton \"Navy\""), screen);
        assertFalse(screen.contains("The Cause"), screen);
        Game.run("press Navy");
        assertInstanceOf(NavyScreen.class, ClientControls.screen());
        Game.run("close");
    }

    // CMD-111, CMD-112
    @Test
    void hakiExpHasTheModsSubcommands() {
        String name = Game.join("BootHakiExp").func_145748_c_().getString();
        assertTrue(Game.run("/hakiexp haoshoku 30").contains("+30.0 HAOSHOKU haki exp for " + name));
        assertTrue(Game.run("/hakiexp substat power 5").contains("+5.0 Power (Buso) for " + name));
        assertTrue(Game.run("/hakiexp all 9").contains("+9.0 distributed among ALL substats for " + name));
    }

    @Test
    void doctorAbilitiesAreListedInTheProfessionCategory() {
        Game.console();
        AbilityCategory profession = JalverixAbilityCategories.getProfession();
        assertEquals("PROFESSION", profession.name());
        List<String> listed = ModRegistries.ABILITIES.getValues().stream().filter(profession.isCorePartofCategory())
                .map(AbilityCore::getId).collect(Collectors.toList());
        assertTrue(listed.contains("doping") && listed.contains("first_aid") && listed.contains("pinpoint"), listed.toString());
    }
}
