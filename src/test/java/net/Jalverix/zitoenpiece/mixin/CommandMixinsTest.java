package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.age.AgeData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

/** What the mod's mixins add to the base mod's /checkplayer and /checkfruits. */
class CommandMixinsTest {

    // CMD-114
    @Test
    void checkPlayerShowsTheAwakeningLinesInsideItsBorder() {
        Game.join("CheckedPlayer");
        Game.join("CheckAdmin");
        Game.run("/haki awaken CheckedPlayer busoshoku");
        String shown = Game.run("/checkplayer CheckedPlayer");
        int line = shown.indexOf("Busoshoku Awakening: Awakened");
        assertTrue(line > 0 && line < shown.lastIndexOf("==========="), shown);
    }

    // CMD-113, DAT-136
    @Test
    void checkFruitsLabelsAFruitSealedInAnAncientChest() {
        ServerPlayerEntity player = Game.join("CheckFruitSealer");
        player.func_70634_a(400.5D, 64.0D, 300.5D);
        player.field_70177_z = 0.0F;
        player.field_70125_A = 0.0F;
        Game.run("place zitoenpiece:ancient_chest 400 65 302");
        Game.run("/devilfruit insert mineminenomi:bane_bane_no_mi");
        String shown = Game.run("/checkfruits");
        assertTrue(shown.contains("mineminenomi:bane_bane_no_mi: \u00a76\u00a7lCHEST\u00a7r"), shown);
    }

    // DAT-19 (the first age), DAT-21
    @Test
    void checkPlayerShowsANewPlayerSeventeenYearsOld() {
        Game.join("CheckNewborn");
        assertTrue(Game.run("/checkplayer CheckNewborn").contains("Age: 17"));
    }

    // DAT-19 (a year on); a player joined on the console's start ages too
    @Test
    void checkPlayerShowsAPlayerAYearOlderAYearLater() {
        ServerPlayerEntity player = Game.join("CheckBirthday"); // no test of this class runs ticks: joined at the start's game time
        ServerWorld world = player.func_71121_q();
        world.setGameTime(world.func_82737_E() + AgeData.TICKS_PER_YEAR); // the world's time runs on a year
        assertTrue(Game.run("/checkplayer CheckBirthday").contains("Age: 18"));
    }
}
