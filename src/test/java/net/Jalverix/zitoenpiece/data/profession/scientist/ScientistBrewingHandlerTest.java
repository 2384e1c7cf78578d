package net.Jalverix.zitoenpiece.data.profession.scientist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

class ScientistBrewingHandlerTest {

    // DAT-98
    @Test
    void closingABrewingStandAwardsXpForEachPotionInIt() {
        ServerPlayerEntity player = Game.join("FaultsBrewer");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 5800 64 0");
        Game.run("/profession set scientist");
        Game.run("place minecraft:brewing_stand 5801 64 0");
        Game.run("click 5801 64 0");
        assertTrue(Game.run("screen").contains("screen BrewingStandScreen"));
        // The potions the player put in the stand's three bottle slots.
        for (int slot = 0; slot < 3; slot++) player.field_71070_bA.func_75139_a(slot).func_75215_d(new ItemStack(Items.field_151068_bn));

        IProfessionData data = ProfessionDataCapability.getNow(player);
        double before = data.getProfessionExp();
        Game.run("close");
        assertEquals(before + 3 * ScientistBrewingHandler.XP_PER_VANILLA_BREW, data.getProfessionExp(), 0.001);
    }
}
