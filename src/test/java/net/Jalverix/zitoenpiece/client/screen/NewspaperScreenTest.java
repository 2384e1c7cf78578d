package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.items.MorganNewspaperItem;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.world.server.ServerWorld;

class NewspaperScreenTest {

    // CLI-13 (read a Morgans newspaper)
    // WLD-18 (a stamped newspaper opens its edition)
    @Test
    void theLatestEditionOpensOnItsCover() {
        ServerPlayerEntity player = Game.join("NewspaperPageTurner");
        Game.run("move 6200 64 0");
        Game.run("/morgan update");
        MorganNewsWorldData data = MorganNewsWorldData.get((ServerWorld) player.func_71121_q());
        player.func_184611_a(Hand.MAIN_HAND, MorganNewspaperItem.createForEdition(data.getLatestEdition()));
        Game.run("use");
        String shown = Game.run("screen");
        assertTrue(shown.contains("NewspaperScreen"), shown);
        assertTrue(shown.contains("\"<\" at") && shown.contains("inactive"), shown);
    }
}
