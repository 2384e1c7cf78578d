package net.Jalverix.zitoenpiece.events.impeldown;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.impeldown.directive.DirectiveManager;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DirectiveHandlerTest {

    // DAT-65 (a jailer on duty is issued a directive, none before Shiryu's betrayal is spent)
    @Test
    void aJailerOnDutyIsIssuedADirectiveOnceShiryusBetrayalIsSpent() {
        Game.join("DirectiveInmate");
        ServerPlayerEntity jailer = Game.join("DirectiveJailer");
        ImpelDownConfig config = ImpelDownConfig.get(jailer.func_71121_q());
        boolean spent = config.isShiryuEventConsumed();
        config.setShiryuEventConsumed(false); // the betrayal still to come, as in a new world
        Game.run("move 37100 63 -15500");
        Game.run("/impeldown enable");
        Game.run("/impeldown cell pos1");
        Game.run("move 37140 80 -15460");
        Game.run("/impeldown cell pos2");
        Game.run("/impeldown region set");
        Game.run("move 37104 64 -15482");
        Game.run("/impeldown cell pos1");
        Game.run("move 37106 66 -15478");
        Game.run("/impeldown cell pos2");
        Game.run("/impeldown cell add 4 2");
        Game.run("/impeldown imprison DirectiveInmate 4");
        try {
            Game.run("/wg rank jailer chief_guard");
            Game.run("/devotion 1000"); // enough for Vice Warden: his next promotion check sets off Shiryu's betrayal
            Game.run("move 37107 64 -15480"); // beside the occupied cell
            assertTrue(Game.run("tick 20").contains("[DirectiveJailer] (action bar) §bOn duty."));
            assertFalse(DirectiveManager.get().hasActive(jailer.func_110124_au()));

            jailer.field_70173_aa = 599; // the next tick is the half-minute guard award, with its promotion check
            String shown = Game.run("tick 1") + Game.run("tick 40");
            assertTrue(config.isShiryuEventConsumed()); // with no Vice Warden's office to spawn him in, the betrayal is spent
            assertTrue(shown.contains("[DirectiveJailer] §b[Impel Down] §fDirective issued: "), shown);
            assertTrue(DirectiveManager.get().hasActive(jailer.func_110124_au()));
        } finally {
            Game.run("/impeldown release DirectiveInmate");
            Game.run("/impeldown cell remove");
            Game.run("/impeldown region clear");
            Game.run("/wg rank jailer cellblock_guard");
            config.setShiryuEventConsumed(spent);
        }
    }
}
