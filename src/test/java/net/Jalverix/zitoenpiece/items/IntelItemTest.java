package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.dossier.DossierCapability;
import net.Jalverix.zitoenpiece.data.dossier.IntelField;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;

class IntelItemTest {

    // WLD-15 (intel sealed, then added to the dossier)
    @Test
    void freshIntelIsSealedAndOldIntelGoesIntoTheDossier() {
        ServerPlayerEntity player = Game.join("IntelReader");
        UUID target = UUID.randomUUID();
        long now = player.field_70170_p.func_82737_E();

        ItemStack fresh = IntelItem.createIntel(ModItems.INTEL, target, "Spied", IntelField.WORST_GENERATION, "yes", now);
        player.func_184611_a(Hand.MAIN_HAND, fresh);
        String shown = Game.run("use");
        assertTrue(shown.contains("This intel is sealed for 20m 0s."), shown);
        assertFalse(DossierCapability.get(player).hasEntry(target));
        assertFalse(player.func_184614_ca().func_190926_b());

        ItemStack old = IntelItem.createIntel(ModItems.INTEL, target, "Spied", IntelField.WORST_GENERATION, "yes",
                now - IntelItem.LOCK_DURATION_TICKS);
        player.func_184611_a(Hand.MAIN_HAND, old);
        shown = Game.run("use");
        assertTrue(shown.contains("New intel acquired: §eWorst Generation§7 on Spied"), shown);
        assertTrue(DossierCapability.get(player).hasEntry(target));
        assertTrue(player.func_184614_ca().func_190926_b());
    }

    // WLD-15 (forging intel with a sneaking use: refused below CP0)
    @Test
    void onlyCipherPolZeroForgesIntel() {
        ServerPlayerEntity player = Game.join("IntelForger");
        ItemStack intel = IntelItem.createIntel(ModItems.INTEL, UUID.randomUUID(), "Spied", IntelField.WORST_GENERATION, "Yes",
                player.field_70170_p.func_82737_E());
        player.func_184611_a(Hand.MAIN_HAND, intel);
        Game.run("sneak on");
        assertTrue(Game.run("use").contains("FAIL"));
        assertEquals("Yes", intel.func_77978_p().func_74779_i("FieldValue"));

        Game.run("/wg rank intelligence cp0");
        String shown = Game.run("use");
        Game.run("sneak off");
        assertTrue(shown.contains("Worst Generation now reads: §fNo"), shown);
        assertEquals("No", intel.func_77978_p().func_74779_i("FieldValue"));
    }
}
