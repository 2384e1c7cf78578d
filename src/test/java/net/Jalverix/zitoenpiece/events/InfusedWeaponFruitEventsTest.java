package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;

class InfusedWeaponFruitEventsTest {

    /** Whether the chest still holds the infused weapon after the player opened and closed it. */
    private static boolean keptAfterClosing(ServerPlayerEntity player, IInventory chest, ItemStack weapon) {
        chest.func_70299_a(0, weapon.func_77946_l());
        Game.run("give minecraft:air");
        Game.run("click 8400 64 3");
        Game.run("close");
        return InfusedWeaponUtils.isInfused(chest.func_70301_a(0));
    }

    // EVT-81 (infused weapons count as fruits: pulled out of containers), and its rule: only under the extended logic
    @Test
    void underExtendedOneFruitPerWorldAnInfusedWeaponIsPulledOutOfTheChest() {
        ServerPlayerEntity player = Game.join("EvtInfusedHoarder");
        Game.run("move 8400 64 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit mineminenomi:ushi_ushi_no_mi_model_bison");
        ItemStack weapon = player.func_184614_ca().func_77946_l();
        Game.run("place minecraft:chest 8400 64 3");
        IInventory chest = (IInventory) player.func_71121_q().func_175625_s(new BlockPos(8400, 64, 3));
        assertTrue(keptAfterClosing(player, chest, weapon));
        chest.func_70299_a(0, ItemStack.field_190927_a);
        CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.EXTENDED);
        try {
            assertFalse(keptAfterClosing(player, chest, weapon));
        } finally {
            CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.NONE);
        }
        Game.run("tick 80"); // tossed as the player throws an item, it is picked up after the toss delay
        assertTrue(player.field_71071_by.field_70462_a.stream().anyMatch(InfusedWeaponUtils::isInfused), "the weapon comes back to the player");
        // The bison fruit is freed for the other tests of this JVM.
        Game.run("hotbar " + (player.field_71071_by.field_70462_a.indexOf(player.field_71071_by.field_70462_a.stream().filter(InfusedWeaponUtils::isInfused).findFirst().get()) + 1));
        Game.run("/blade dfweapon remove");
    }
}
