package net.Jalverix.zitoenpiece.haki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.ModLoader;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;

/** The Haki Talents and Haki Stats screens: talents bought, mastery tiers raised, sub-stat points placed. */
class HakiTalentScreenJobsTest {

    /** An Armament user of the given specialty with the given experience (split over the sub-stats) and 30 tokens. */
    private static ServerPlayerEntity armament(String name, HakiSpecialty specialty, int exp) {
        ServerPlayerEntity player = Game.join(name);
        AwakeningStatsCapability.get(player).setAffinitySpecialty(specialty); // the affinity roll is random
        Game.run("/haki awaken " + name + " busoshoku"); // tells the client the affinity too
        Game.run("/hakiexp busoshoku " + exp);
        Game.run("/haki token 30");
        Game.run("tick 100"); // the sub-stats reach the client
        return player;
    }

    /** Opens the Haki Talents screen and clicks the talent row at the given height; answers what the click brought. */
    private static String clickTalent(int y) {
        Game.run("stats");
        Game.run("press Haki");
        return Game.run("clickat 160 " + y) + Game.run(""); // the packet reaches the server
    }

    private static int tokens(ServerPlayerEntity player) {
        return WillpowerDataCapability.get(player).orElse(null).getTotalAvailableTokens();
    }

    // EVT-40 (a talent whose sub-stats are met is bought with willpower tokens)
    @Test
    void aTalentIsBoughtFromTheTalentScreen() {
        ServerPlayerEntity player = armament("EvtTalentBuyer", HakiSpecialty.THE_FLOW, 240);
        int before = tokens(player);
        String shown = clickTalent(153); // Emission, the fourth row
        assertTrue(shown.contains("You have learned: §b§dBusoshoku Haki: Emission"), shown);
        assertEquals(before - HakiRequirements.getUnlockTokenCost(player, "buso_emission"), tokens(player));
        assertEquals(1, HakiMasteryCapability.get(player).getTierForAbility("emission"));
    }

    // EVT-08 (the operator's per-world requirements file sets what a talent needs; below it the talent stays locked)
    @Test
    void theRequirementsFileDecidesWhenATalentCanBeBought() throws Exception {
        ServerPlayerEntity player = armament("EvtTalentTuner", HakiSpecialty.THE_FLOW, 30);
        assertFalse(clickTalent(153).contains("You have learned"), "power 10 is below Emission's 80");

        File file = new File(ModLoader.get().getConfigDirectory(), "zitoenpiece-haki-requirements.toml");
        byte[] before = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        Files.write(file.toPath(), "[haki_requirements.armament.buso_emission]\nunlock_substats = [\"buso_power:10\"]\n"
                .getBytes(StandardCharsets.UTF_8));
        try {
            Game.run("reload");
            assertTrue(clickTalent(153).contains("You have learned: §b§dBusoshoku Haki: Emission"));
        } finally {
            if (before == null) Files.delete(file.toPath()); else Files.write(file.toPath(), before);
            Game.run("reload");
        }
    }

    // EVT-43 (a mastery tier raised from the talent screen once its sub-stats are met)
    @Test
    void aMasteryTierIsRaisedOnceItsSubStatsAreMet() {
        ServerPlayerEntity player = armament("EvtTierRaiser", HakiSpecialty.COATING, 30);
        Game.run("/haki master hardening 1");
        clickTalent(75); // Hardening: hardness 10 is below Advanced's 25
        assertEquals(1, HakiMasteryCapability.get(player).getTierForAbility("hardening"));

        Game.run("/hakiexp busoshoku 60");
        Game.run("tick 100");
        clickTalent(75);
        assertEquals(2, HakiMasteryCapability.get(player).getTierForAbility("hardening"));
    }

    /** The frame line a player beside the hardener sees him drawn with. */
    private static String seenBy(String watcher, ServerPlayerEntity hardener) {
        Game.join(watcher);
        Game.run("move 0.5 64 -3.5 0 0");
        Game.run("tick 2");
        String frame = Game.run("frame");
        return frame.substring(frame.indexOf("entity " + hardener.func_145782_y() + " ")).split("\n")[0];
    }

    // Hardening raised to its third tier on the screen adds the dual layer: buso.png drawn twice
    @Test
    void theThirdHardeningTierDrawsTheBusoTextureTwice() {
        ServerPlayerEntity player = armament("EvtDualHardener", HakiSpecialty.COATING, 150);
        Game.run("/haki master hardening 2");
        Game.run("ability mineminenomi:busoshoku_haki_hardening");
        String tier2 = seenBy("EvtDualWatcher", player);
        assertTrue(tier2.contains("zitoenpiece:textures/models/buso.png tinted"), tier2);

        Game.join("EvtDualHardener");
        clickTalent(75);
        String tier3 = seenBy("EvtDualWatcher", player);
        assertTrue(tier3.contains("zitoenpiece:textures/models/buso.png x2 tinted"), tier3);
    }

    // EVT-44 (sub-stat points given back by a reset are placed on a bar of the Haki Stats screen)
    @Test
    void pointsBackInThePoolArePlacedOnABar() {
        ServerPlayerEntity player = armament("EvtPointPlacer", HakiSpecialty.COATING, 90);
        Game.run("give zitoenpiece:willpower_reset");
        Game.run("use");
        Game.run("stats");
        Game.run("press Haki");
        Game.run("press Stats");
        Game.run("clickat 200 87"); // the Endurance bar
        Game.run("type 4 20");
        Game.run("press Set");
        Game.run("");
        assertEquals(20.0F, HakiSubStatsCapability.get(player).getBusoEndurance(), 0.01F);
        assertEquals(70.0F, HakiSubStatsCapability.get(player).getUnallocatedPool(), 0.01F);
        assertEquals(20.0F, HakiDataCapability.get(player).getBusoshokuHakiExp(), 0.01F);
    }

    // EVT-44 (with no points to place, a bar clicked sets that sub-stat's cap instead)
    @Test
    void withNoPointsToPlaceABarSetsItsCap() {
        ServerPlayerEntity player = armament("EvtCapSetter", HakiSpecialty.COATING, 0);
        Game.run("stats");
        Game.run("press Haki");
        Game.run("press Stats");
        Game.run("clickat 200 87"); // the field shows the cap as it stands (300)
        for (int i = 0; i < 3; i++) Game.run("key 259");
        Game.run("type 4 150");
        Game.run("press Set");
        Game.run("");
        assertEquals(50.0F, HakiSubStatsCapability.get(player).getBusoEnduranceCap(), 0.01F);
    }
}
