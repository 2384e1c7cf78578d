package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;

class ExpeditionLogItemTest {

    // WLD-14 (sealing refused: not an archaeologist, too few rubbings)
    @Test
    void onlyAnArchaeologistWithThreeRubbingsMaySealTheLog() {
        ServerPlayerEntity player = Game.join("LogKeeper");
        Game.run("give zitoenpiece:expedition_log");
        ExpeditionLogItem.addRubbing(player.func_184614_ca(), 11L);
        assertTrue(Game.run("use").contains("Only an Archaeologist can seal this log."));

        ProfessionDataCapability.getNow(player).setProfession(new ResourceLocation("zitoenpiece", "archaeologist"));
        String shown = Game.run("use");
        assertTrue(shown.contains("You need at least 3 rubbings to start an expedition. (1/3)"), shown);
        assertFalse(ExpeditionLogItem.isSealed(player.func_184614_ca()));
    }
}
