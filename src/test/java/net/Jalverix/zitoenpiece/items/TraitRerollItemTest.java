package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class TraitRerollItemTest {

    // WLD-28 (the trait reroll)
    @Test
    void rerollGivesAnotherTraitAndUsesOneItem() {
        ServerPlayerEntity player = Game.join("TraitRoller");
        Trait before = TraitCapability.get(player).getTrait();
        Game.run("give zitoenpiece:trait_reroll 2");
        String shown = Game.run("use");
        Trait after = TraitCapability.get(player).getTrait();
        assertTrue(shown.contains("Your Trait is now: §e" + after.getDisplayName()), shown);
        assertNotEquals(before, after);
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }
}
