package net.Jalverix.zitoenpiece;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.config.ConfigReloadTest;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.events.hakisystem.HakiAwakeningTracker;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;

/** Jobs seen or done through the console's views and actions of menus, the off hand, other entities and frames. */
class ConsoleViewsTest {

    // EVT-52 (a player missing the left arm can't use the off hand; its item goes into the inventory)
    @Test
    void aPlayerWithoutTheLeftArmCantUseTheOffHand() {
        ServerPlayerEntity player = Game.join("CvOneArmed");
        Game.run("move 120000 64 -120000");
        player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).orElse(null).setHasLeftArm(false);
        Game.run("offhand minecraft:apple");
        String shown = Game.run("use off");
        assertTrue(shown.contains("You can't hold items without your left arm!"), shown);
        assertTrue(Game.run("inventory").contains("off hand: empty"));
    }

    // ABL-96 (under the extended one-fruit-per-world logic an infused weapon can't be put into a chest's slot)
    @Test
    void anInfusedWeaponOnTheCursorCantBePutIntoAChest() {
        Game.join("CvChestKeeper");
        Game.run("move 120100 64 -120000");
        Game.run("place minecraft:chest 120102 64 -120000");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit mineminenomi:kame_kame_no_mi");
        Game.run("click 120102 64 -120000");
        CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.EXTENDED);
        try {
            Game.run("slot 54"); // the hotbar's first slot: the weapon goes onto the cursor
            String shown = Game.run("slot 0");
            assertTrue(shown.startsWith("slot 0: empty; cursor: 1 item.mineminenomi.katana"), shown);
        } finally {
            CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.NONE);
        }
        Game.run("close");
    }

    // JusticeDoctrineNPCMixin (mixins.md: a marine NPC's follow range follows the navy's doctrine, Moral by default)
    @Test
    void aMarineGruntsFollowRangeIsCutByTheMoralDoctrine() {
        Game.join("CvDoctrineWatcher");
        Game.run("move 120200 64 -120000");
        String spawned = Game.run("spawn mineminenomi:marine_grunt 120202 64 -120000");
        Game.run("tick 25");
        String shown = Game.run("status " + spawned.substring(spawned.lastIndexOf(' ') + 1).trim());
        assertTrue(shown.contains("attribute minecraft:generic.follow_range 11.2"), shown);
        assertTrue(shown.contains("zp_doctrine_applied:1b"), shown);
    }

    // CLI-62 (the lockdown valve is drawn by its block-entity renderer, with its level and health over it)
    @Test
    void theLockdownValveIsDrawnByItsRendererWithItsLabels() {
        Game.join("CvValveViewer");
        Game.run("move 120300 64 -120000");
        Game.run("place zitoenpiece:lockdown_valve 120302 64 -120000");
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(frame.contains("block entity zitoenpiece:lockdown_valve at 120302, 64, -120000 drawn by LockdownValveRenderer"), frame);
        assertTrue(frame.contains("world text \"Level 1 Valve OPEN\""), frame);
    }

    // CLI-63 (the blessed tangerine crop is drawn in the cutout layer)
    @Test
    void theBlessedTangerineCropIsDrawnAsACutout() {
        Game.join("CvCropViewer");
        Game.run("move 120400 64 -120000");
        Game.run("place zitoenpiece:blessed_tangerine_crop 120402 64 -120000");
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(frame.contains("block zitoenpiece:blessed_tangerine_crop drawn in layer cutout"), frame);
    }

    // DAT-13 (a Blinded player sees black fog until the Kenbunshoku aura is on)
    @Test
    void theBlindedSeeBlackFogUntilTheirAuraIsOn() throws Exception {
        Game.join("CvBlinded");
        Game.run("move 120500 64 -120000");
        Game.run("/trait set CvBlinded blinded");
        ConfigReloadTest.withCommonConfig("[traits.individual]\nBLINDED = true\n", () -> {
            Game.run("tick 20");
            String frame = Game.run("frame");
            assertTrue(frame.contains("fog colour 0.00 0.00 0.00 density 0.10"), frame);
            Game.run("ability mineminenomi:kenbunshoku_haki_aura");
            Game.run("tick 1");
            frame = Game.run("frame");
            assertTrue(frame.contains("fog colour 0.75 0.85 1.00") && !frame.contains("density"), frame);
        });
    }

    // Enel's phase-3 thunderstorm reaches the client: the frame's view line says so
    @Test
    void enelsThunderstormShowsInTheView() {
        ServerPlayerEntity player = Game.join("CvStormWatcher");
        Game.run("move 125000 64 -125000");
        String spawned = Game.run("spawn zitoenpiece:enel 125004 64 -125000");
        String id = spawned.substring(spawned.lastIndexOf(' ') + 1).trim();
        Game.run("tick 1"); // his first tick heals him in full
        ((LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(id))).func_70606_j(200.0F);
        Game.run("tick 2"); // below 30 %: phase 2, then phase 3 and its storm
        String frame = Game.run("frame");
        Game.run("kill " + id);
        player.func_71121_q().func_241113_a_(6000, 0, false, false);
        assertTrue(frame.startsWith("view fov 70.0, fog colour 0.75 0.85 1.00, thunderstorm"), frame);
    }

    // the perspective key shows the player his own model: the Conqueror awakening pose, his client's only
    @Test
    void thePerspectiveKeyShowsTheAwakeningConquerorHisOwnPose() {
        ServerPlayerEntity player = Game.join("CvAwakener");
        Game.run("move 125200 64 -125000"); // away from the others, whom the cutscene would reach
        HakiAwakeningTracker.triggerConquerorAwakening(player, AwakeningStatsCapability.get(player));
        Game.run("key key.togglePerspective");
        String frame = Game.run("frame");
        Game.run("tick 160"); // the cutscene ends
        String after = Game.run("frame");
        assertTrue(frame.contains("\nentity " + player.func_145782_y() + " ") && frame.contains("\n  model PlayerModel: head turned 45.0 0.0 0.0"), frame);
        assertFalse(after.contains("leg turned"), after); // the final pose's leg roll is set back
    }

    // the aura layer is drawn in a vertex colour: purple for an ally, cyan for others
    @Test
    void theAuraLayerShowsItsFactionColour() {
        ServerPlayerEntity ally = Game.join("CvAuraAlly");
        Game.run("faction marine");
        Game.run("move 125402 64 -125000");
        ServerPlayerEntity other = Game.join("CvAuraOther");
        Game.run("move 125404 64 -125000");
        Game.join("CvAuraViewer");
        Game.run("faction marine");
        Game.run("move 125400 64 -125000");
        Game.run("ability mineminenomi:kenbunshoku_haki_aura");
        Game.run("tick 2");
        String frame = Game.run("frame");
        assertTrue(frame.matches("(?s).*entity " + ally.func_145782_y() + " [^\\n]*lightning tinted 0.67 0.00 1.00\\n.*"), frame);
        assertTrue(frame.matches("(?s).*entity " + other.func_145782_y() + " [^\\n]*lightning tinted 0.00 1.00 1.00\\n.*"), frame);
    }

    // a boss's bar reaches the client of the player tracking it, its fill following the boss's health;
    // the boss's abilities cooling down are listed with it
    @Test
    void aBossBarIsHeldByTheClientAndTheBossSkillsCoolingDownAreListed() {
        Game.join("CvBossWatcher");
        Game.run("move 137000 64 -137000");
        Game.run("faction marine");
        String spawned = Game.run("spawn zitoenpiece:enel 137003 64 -137000");
        String id = spawned.substring(spawned.lastIndexOf(' ') + 1).trim();
        Game.run("tick 1"); // Enel's first tick sets him to full health
        Game.run("give minecraft:diamond_sword");
        Game.run("/effect give CvBossWatcher minecraft:strength 100 60");
        Game.run("attack " + id);
        Game.run("/effect clear CvBossWatcher");
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(frame.matches("(?s).*boss bar \"Enel\" fill 0\\.\\d\\d colour yellow.*"), frame);
        String shown = "";
        for (int i = 0; i < 20 && !shown.contains("abilities cooling down: Kari"); i++) {
            Game.run("tick 5");
            shown = Game.run("status " + id);
        }
        Game.run("kill " + id);
        assertTrue(shown.contains("abilities cooling down: Kari"), shown);
    }

    // the player's quests in progress: the Clean Slate pardon taken from the agent
    @Test
    void theStatusListsThePlayersQuestsInProgress() {
        Game.join("CvQuestTaker");
        Game.run("move 137200 64 -137000");
        Game.run("faction pirate");
        String spawned = Game.run("spawn zitoenpiece:wg_agent 137202 64 -137000");
        Game.run("interact " + spawned.substring(spawned.lastIndexOf(' ') + 1).trim());
        Game.run("press I want my name to disappear.");
        Game.run("press Clean Slate");
        Game.run("press We have a deal.");
        Game.run("close");
        String shown = Game.run("status");
        assertTrue(shown.contains("quests in progress: zitoenpiece:pardon_tier_1 \"Clean Slate\" (Silence %s Pirate Captains 0/5)"), shown);
    }

    // the player's flags: the shadow Moria's blow took
    @Test
    void theStatusSaysWhenMoriaTookThePlayersShadow() {
        ServerPlayerEntity player = Game.join("CvShadowless");
        Game.run("move 137400 64 -137000");
        Game.run("faction pirate");
        player.func_110148_a(Attributes.field_233818_a_).func_111128_a(1000.0D);
        player.func_70606_j(1000.0F);
        String spawned = Game.run("spawn zitoenpiece:moria 137401.5 64 -136999.5");
        String shown = "";
        for (int i = 0; i < 20 && !shown.contains("shadow taken"); i++) {
            Game.run("tick 5");
            shown = Game.run("status");
        }
        Game.run("kill " + spawned.substring(spawned.lastIndexOf(' ') + 1).trim());
        player.func_110148_a(Attributes.field_233818_a_).func_111128_a(20.0D);
        assertTrue(shown.contains("faction mineminenomi:pirate, race null, style null, shadow taken"), shown);
    }

    // the player's flags: the CP0 feat a CP9 agent's high-value kill sets
    @Test
    void theStatusShowsTheCp0FeatOfACp9AgentsHighValueKill() {
        ServerPlayerEntity pirate = Game.join("CvFeatPirate");
        Game.run("move 137600 64 -137000");
        Game.run("faction pirate");
        Game.run("bounty 700000000");
        Game.join("CvFeatAgent");
        Game.run("move 137601 64 -137000");
        Game.run("/wg rank intelligence cp9 CvFeatAgent");
        pirate.func_70606_j(1.0F);
        for (int i = 0; i < 40 && pirate.func_70089_S(); i++) { // knocked down first, then killed
            Game.run("attack " + pirate.func_145782_y());
            Game.run("tick 10");
        }
        String shown = Game.run("status");
        assertTrue(shown.matches("(?s).*\\ndata zitoenpiece:devotion_data \\{[^\\n]*\"cp0_eligible\".*"), shown);
    }
}
