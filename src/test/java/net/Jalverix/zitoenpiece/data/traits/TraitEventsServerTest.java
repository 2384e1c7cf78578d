package net.Jalverix.zitoenpiece.data.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class TraitEventsServerTest {

    // DAT-01
    @Test
    void aNewPlayerIsGivenANaturalTraitAndToldOfItOnLogin() {
        ServerPlayerEntity player = Game.join("TraitNewcomer");
        ITraitData data = TraitCapability.get(player);
        assertTrue(data.hasTrait());
        assertTrue(Trait.getNaturalTraits().contains(data.getTrait()));
        String shown = player.getSentMessages().get(0).getText().getString();
        assertEquals("Your Trait: " + data.getTrait().getDisplayName(), shown);
    }

    // DAT-04
    @Test
    void theStatsScreenShowsThePlayersTrait() {
        ServerPlayerEntity player = Game.join("TrtStatsReader");
        Game.run("stats");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("text \"Trait: " + TraitCapability.get(player).getTrait().getDisplayName() + "\""), shown);
    }
}
