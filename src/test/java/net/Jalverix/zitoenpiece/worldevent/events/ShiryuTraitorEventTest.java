package net.Jalverix.zitoenpiece.worldevent.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class ShiryuTraitorEventTest {

    // SYS-17 (a Chief Guard reaching Vice Warden devotion turns Shiryu rogue; who cuts him down becomes Vice Warden)
    // WLD-61 (Shiryu gone rogue, cut down and jailed)
    @Test
    void theGuardWhoCutsDownTheRogueShiryuBecomesViceWarden() {
        ServerPlayerEntity escapee = Game.join("SysShiryuEscapee");
        TraitCapability.get(escapee).setTrait(Trait.TRAITLESS); // the login roll is random
        PrisonerCapability.get(escapee).setEscapee(true);
        escapee.func_70634_a(6601.0D, 64.0D, 0.0D);
        ServerPlayerEntity guard = Game.join("SysShiryuGuard");
        Game.run("move 6600 64 0");
        Game.run("tick 200"); // the old generation is rolled on a player's 200th tick
        Game.run("/wg rank jailer chief_guard");
        Game.run("/impeldown anchor add vice_warden_office 6");
        DevotionCapability.get(guard).setDevotion(WGRank.VICE_WARDEN.getDevotionRequired() - 1);

        // Putting down an escapee earns the devotion that reaches the Vice Warden's.
        guard.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("attack " + escapee.func_145782_y());
        Game.run("tick 20");
        String shown = Game.run("attack " + escapee.func_145782_y());
        assertTrue(shown.contains("Vice Warden Shiryu has betrayed the World Government!"), shown);

        int shiryu = guard.func_71121_q().func_217461_a(ImpelDownConfig.get(guard.func_71121_q()).getShiryuUuid()).func_145782_y();
        // Shiryu's future sight dodges the first blows, and his own strike back must not fell the guard.
        guard.func_110148_a(Attributes.field_233818_a_).func_111128_a(1000.0D);
        shown = "";
        for (int blow = 0; blow < 60 && !shown.contains("You are now the Vice Warden"); blow++) {
            guard.func_70606_j(1000.0F);
            shown = Game.run("attack " + shiryu) + Game.run("tick 10");
        }
        assertTrue(shown.contains("[SysShiryuGuard] §6You are now the Vice Warden of Impel Down. (+25 devotion)"), shown);
        assertEquals(WGRank.VICE_WARDEN, DevotionCapability.get(guard).getRank());
        assertTrue(guard.func_71121_q().func_73045_a(shiryu).func_70089_S());
        Game.run("/impeldown anchor remove");
    }
}
