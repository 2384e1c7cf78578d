package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.MarineCapeHelper;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;

class MarineCapeTickHandlerTest {

    /** A marine made Commander is issued the base mod's captain cape, which gives armour while worn. */
    // EVT-90 (the Marine cape gives armour)
    @Test
    void aCommanderIsIssuedACapeThatGivesArmourWhenWorn() {
        ServerPlayerEntity marine = Game.join("CapeCommander");
        Game.run("faction marine");
        String shown = Game.run("/navy rank commander CapeCommander");
        assertTrue(shown.contains("You have been issued a §6Marine Cape"), shown);
        assertTrue(MarineCapeHelper.hasCape(marine));

        double before = marine.func_110148_a(Attributes.field_233826_i_).func_111126_e();
        for (int slot = 0; slot < marine.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = marine.field_71071_by.func_70301_a(slot);
            if (MarineCapeHelper.isMarineCape(stack)) {
                marine.func_184201_a(EquipmentSlotType.CHEST, stack.func_77946_l()); // worn
                marine.field_71071_by.func_70299_a(slot, ItemStack.field_190927_a);
                break; // the inventory's slots go on to the worn armour, where the cape is now
            }
        }
        Game.run("tick 20");
        assertTrue(marine.func_110148_a(Attributes.field_233826_i_).func_111126_e() > before);
        assertEquals("COMMANDER", marine.func_184582_a(EquipmentSlotType.CHEST).func_77978_p().func_74779_i("CapeRank"));
    }
}
