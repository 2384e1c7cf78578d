package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class VisitationPassItemTest {

    // WLD-29 (the visitation pass grants a visit)
    @Test
    void passGrantsTwentyMinutesOfVisit() {
        ServerPlayerEntity player = Game.join("PassVisitor");
        Game.run("give zitoenpiece:visitation_pass 2");
        long now = player.field_70170_p.func_82737_E();
        String shown = Game.run("use");
        assertTrue(shown.contains("Visitation granted"), shown);
        assertEquals(now + 24000L, PrisonerCapability.get(player).getVisitPassUntil());
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }

    // WLD-29 (a prisoner or raider is refused)
    @Test
    void prisonersAndKnownRaidersAreRefusedAndKeepThePass() {
        ServerPlayerEntity player = Game.join("PassPrisoner");
        IPrisonerData data = PrisonerCapability.get(player);
        Game.run("give zitoenpiece:visitation_pass");
        data.setImprisoned(true);
        String shown = Game.run("use");
        assertTrue(shown.contains("A prisoner has no use for a visitation pass."), shown);
        data.setImprisoned(false);
        data.setRaider(true);
        shown = Game.run("use");
        assertTrue(shown.contains("The pass is worthless."), shown);
        assertEquals(1, player.func_184614_ca().func_190916_E());
        assertEquals(0L, data.getVisitPassUntil());
    }
}
