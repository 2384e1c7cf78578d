package net.Jalverix.zitoenpiece.data.profession.scout;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.items.IntelItem;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ScoutEventHandlerTest {

    // DAT-107 (sealed intel is not tossed)
    @Test
    void sealedIntelCannotBeDropped() {
        Game.join("EvtScoutTarget");
        Game.run("move 7300 64 3");
        ServerPlayerEntity scout = Game.join("EvtScout");
        Game.run("move 7300 64 0 0 0");
        Game.run("/profession set scout");
        Game.run("/profession setlevel 1");
        Game.run("ability zitoenpiece:investigate");
        assertTrue(Game.run("tick 80").contains("Obtained "));
        assertTrue(scout.func_184614_ca().func_77973_b() instanceof IntelItem);

        String shown = Game.run("drop");
        assertTrue(shown.contains("Cannot drop sealed intel!") && shown.contains("nothing dropped"), shown);
        assertTrue(scout.func_184614_ca().func_77973_b() instanceof IntelItem);
    }
}
