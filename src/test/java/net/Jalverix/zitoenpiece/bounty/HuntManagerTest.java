package net.Jalverix.zitoenpiece.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.client.bounty.HuntPosterScreen;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class HuntManagerTest {

    /** A pirate far off with the highest bounty, first on every board. */
    private static ServerPlayerEntity wanted(String name) {
        ServerPlayerEntity pirate = Game.join(name);
        Game.run("faction pirate");
        Game.run("bounty 4000000000");
        Game.run("move 3400 64 -3400");
        return pirate;
    }

    /** The hunter forms a bounty board at (x, 63, -80) and opens it, its posters rebuilt. */
    private static ServerPlayerEntity openBoard(String hunter, int x) {
        ServerPlayerEntity player = Game.join(hunter);
        Game.run("faction bounty_hunter");
        Game.run("tick 200"); // the boards' posters are rebuilt every 200 ticks
        Game.run("move " + x + ".5 64 -83 0 0");
        Game.run("give zitoenpiece:bounty_board_block 4");
        Game.run("click " + x + " 63 -80");
        Game.run("click " + (x + 1) + " 63 -80");
        Game.run("click " + x + " 64 -80");
        Game.run("click " + (x + 1) + " 64 -80");
        Game.run("give minecraft:air");
        Game.run("click " + x + " 64 -80");
        Game.run("tick 1");
        return player;
    }

    /** Opens the poster in the given slot of the board's grid (six columns, two rows at the console's window size). */
    private static String poster(int slot) {
        Game.run("clickat " + (111 + 40 * (slot % 6)) + " " + (119 + 59 * (slot / 6)));
        return Game.run("screen");
    }

    private static void stopBeingWanted(String name) {
        Game.join(name);
        Game.run("bounty 0");
        Game.run("tick 200");
    }

    // SYS-36, SYS-37 (the hunt poster read from the hand; tossing it ends the hunt and destroys it)
    // CLI-03 (view a wanted-poster item)
    @Test
    void theHuntPosterIsReadAndTossingItEndsTheHunt() {
        wanted("SysHuntTossed");
        ServerPlayerEntity hunter = openBoard("SysHuntTosser", -100);
        poster(0);
        assertTrue(Game.run("press HUNT").contains("Now hunting SysHuntTossed."));
        Game.run("close");
        Game.run("use");
        Game.run("tick 1");
        assertInstanceOf(HuntPosterScreen.class, ClientControls.screen());
        Game.run("close");

        Game.run("drop");
        Game.run("tick 1");
        assertFalse(HuntManager.isHunting(hunter.func_110124_au()));
        assertTrue(hunter.func_184614_ca().func_190926_b());
        stopBeingWanted("SysHuntTossed");
    }

    // SYS-25, SYS-39 (a hunted pirate cornered accepts the bounty duel; killing him claims his bounty)
    @Test
    void aCorneredPirateKilledInTheBountyDuelPaysHisBounty() {
        ServerPlayerEntity pirate = wanted("SysHuntPrey");
        ServerPlayerEntity hunter = openBoard("SysHuntClaimer", -120);
        poster(0);
        assertTrue(Game.run("press HUNT").contains("Now hunting SysHuntPrey."));
        Game.run("close");
        Game.run("move 3390 64 -3400");
        String shown = Game.run("tick 20");
        assertTrue(shown.contains("You have cornered SysHuntPrey. Awaiting their answer..."), shown);
        Game.join("SysHuntPrey");
        assertTrue(Game.run("/bountyduel accept").contains("SysHuntClaimer has cornered SysHuntPrey!"));

        Game.join("SysHuntClaimer");
        hunter.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        shown = "";
        for (int blow = 0; blow < 5 && pirate.func_70089_S(); blow++) shown += Game.run("attack " + pirate.func_145782_y()) + Game.run("tick 10");
        assertTrue(shown.contains("You claimed the bounty on SysHuntPrey and collected "), shown);
        assertEquals(0L, EntityStatsCapability.get(pirate).getBounty());
        assertFalse(HuntManager.isHunting(hunter.func_110124_au()));
        Game.run("respawn");
    }

    // SYS-34, SYS-26, SYS-37, SYS-38 (a placed figure is listed on the board; hunted, he appears at his spot, duels the hunter alone, and pays when defeated)
    @Test
    void aHuntedFigureAppearsAtHisSpotAndPaysWhenDefeated() {
        ServerPlayerEntity hunter = openBoard("SysFigureHunter", -140);
        for (int slot = 0; slot < 12 && !poster(slot).contains("text \"Enel\""); slot++) Game.run("press Back");
        assertTrue(Game.run("press HUNT").contains("Now hunting Enel."));
        Game.run("close");
        CompoundNBT hunt = hunter.func_184614_ca().func_77978_p().func_74775_l("ZPHunt");
        Game.run("move " + hunt.func_74762_e("X") + " 64 " + (hunt.func_74762_e("Z") + 10));
        String shown = Game.run("tick 40");
        assertTrue(shown.contains("[SysFigureHunter] §4Enel has found you. No one else can interfere."), shown);

        LivingEntity enel = null;
        for (Entity entity : hunter.func_71121_q().getAllEntities()) {
            if ("enel".equals(HuntManager.getFigureTag(entity)) && entity.func_70089_S()) enel = (LivingEntity) entity;
        }
        hunter.func_110148_a(Attributes.field_233823_f_).func_111128_a(10000.0D);
        shown = "";
        for (int blow = 0; blow < 20 && enel.func_70089_S(); blow++) shown += Game.run("attack " + enel.func_145782_y()) + Game.run("tick 10");
        assertTrue(shown.contains("[SysFigureHunter] §6You defeated Enel and collected "), shown);
        assertFalse(HuntManager.isHunting(hunter.func_110124_au()));
    }
}
