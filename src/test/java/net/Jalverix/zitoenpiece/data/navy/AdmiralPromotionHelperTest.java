package net.Jalverix.zitoenpiece.data.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class AdmiralPromotionHelperTest {

    /** Spawns an entity at a point and answers its id. */
    private static int spawn(String type, int x, int z) {
        String[] words = Game.run("spawn " + type + " " + x + " 64 " + z).trim().split(" ");
        return Integer.parseInt(words[words.length - 1]);
    }

    // DAT-47 (the new Fleet Admiral's justice becomes the Navy's doctrine), DAT-42 (made Fleet Admiral)
    @Test
    void anAbsoluteJusticeFleetAdmiralDoublesAMarinesFollowRange() {
        ServerPlayerEntity admiral = Game.join("DoctrineAdmiral");
        Game.run("move 59300 64 59300");
        Game.run("faction civilian");
        Game.run("interact " + spawn("zitoenpiece:marine_recruiter", 59301, 59300));
        Game.run("tick 1");
        // Continue, the Absolute Justice answer to each of the three questions, then enlist.
        for (String button : new String[] { "0", "1", "1", "1", "0" }) {
            Game.run("press " + button);
            Game.run("tick 1");
        }
        Game.run("/navy rank fleet_admiral");
        Game.run("tick 1");
        Game.run("clickat 95 110");
        Game.run("clickat 210 110");
        assertTrue(Game.run("press Confirm").contains("(title) §6FLEET ADMIRAL SHIROKIJI"));

        int marine = spawn("mineminenomi:marine_vice_admiral", 59310, 59300);
        Game.run("tick 25");
        assertEquals(32.0, ((LivingEntity) admiral.field_70170_p.func_73045_a(marine)).func_233637_b_(Attributes.field_233819_b_), 0.001);
    }
}
