/*
 * Checks that a Celestial Dragon's bubble stays with its wearer through death: the rank gives the
 * bubble, a kill must drop other items but not the bubble, and the respawned player holds it
 * again. dropped searches a fixed box around the spot the test moves to, and holds searches only
 * the main inventory.
 */
package net.Jalverix.zitoenpiece.events.wg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.math.AxisAlignedBB;
import xyz.pixelatedw.mineminenomi.init.ModArmors;

class SoulboundHandlerTest {

    private static boolean dropped(ServerPlayerEntity player, Item item) {
        // A 20-block cube centred on 19300, 64, -15000, where the test stands the player, so that
        // death's drops land inside it.
        AxisAlignedBB around = new AxisAlignedBB(19290, 54, -15010, 19310, 74, -14990);
        return !player.func_71121_q().func_175647_a(ItemEntity.class, around, drop -> drop.func_92059_d().func_77973_b() == item).isEmpty();
    }

    private static boolean holds(ServerPlayerEntity player, Item item) {
        return player.field_71071_by.field_70462_a.stream().anyMatch(stack -> stack.func_77973_b() == item);
    }

    // EVT-109
    @Test
    void aCelestialsBubbleNeverDropsAndIsGivenBackOnRespawn() {
        ServerPlayerEntity celestial = Game.join("EvtBubbleWearer");
        Game.run("move 19300 64 -15000");
        Game.run("/wg rank celestial celestial_dragon");
        Item bubble = ModArmors.CELESTIAL_DRAGON_BUBBLE.get();
        assertTrue(holds(celestial, bubble));

        Game.run("give minecraft:beef");
        Game.run("kill " + celestial.func_145782_y());
        // The beef dropping shows the death did spill the inventory, so the missing bubble isn't
        // just an empty drop.
        assertTrue(dropped(celestial, Items.field_151082_bd));
        assertFalse(dropped(celestial, bubble));
        Game.run("respawn");
        // Respawning makes a new player entity, so the console's current player is read rather
        // than the old reference.
        assertTrue(holds(Game.console().getPlayer(), bubble));
    }
}
