/*
 * Tests /devotion, which adds a signed amount to a player's devotion, the named target's or else
 * the runner's, and prints the change with the new total, never letting the total fall below zero.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DevotionCommandTest {

    // CMD-19, DAT-76
    @Test
    void devotionCommandAddsToTheTargetsDevotion() {
        ServerPlayerEntity target = Game.join("DevotionTarget");
        Game.join("DevotionStaff");
        IDevotionData data = DevotionCapability.get(target);
        data.setDevotion(10);

        // 10 plus 25 gives the total of 35 in both the message and the stored data.
        String shown = Game.run("/devotion 25 DevotionTarget");
        assertTrue(shown.contains("+25 devotion for " + target.func_145748_c_().getString()) && shown.contains("(Total: 35)"), shown);
        assertEquals(35, data.getDevotion());
    }

    // CMD-19 (the floor), DAT-76
    @Test
    void devotionNeverDropsBelowZero() {
        ServerPlayerEntity player = Game.join("DevotionFloor");
        IDevotionData data = DevotionCapability.get(player);
        data.setDevotion(30);

        // From 30, −50 would give −20; the message keeps −50, but the total stops at 0.
        String shown = Game.run("/devotion -50");
        assertTrue(shown.contains("-50 devotion for " + player.func_145748_c_().getString()) && shown.contains("(Total: 0)"), shown);
        assertEquals(0, data.getDevotion());
    }
}
