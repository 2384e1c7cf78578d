package net.Jalverix.zitoenpiece.events.impeldown;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class PrisonEventSchedulerTest {

    // EVT-113 (once the Shiryu event is over, the scheduler starts a prison event while a jailer is inside), EVT-114
    // (raiders storm in at the gate; the jailers who cut them all down are paid)
    @Test
    void raidersStormThePrisonOnceTheShiryuEventIsOverAndTheGuardsWhoRepelThemArePaid() {
        ServerPlayerEntity jailer = Game.join("EvtRaidJailer");
        jailer.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        ServerWorld world = jailer.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        boolean consumed = config.isShiryuEventConsumed();
        config.setShiryuEventConsumed(false); // a world whose Shiryu event is still to come
        Game.join("EvtRaidPirate");
        Game.run("faction pirate");
        Game.join("EvtRaidJailer");
        // A gate 20 blocks east, a Level 6 cell 3 blocks east for the pirate, and the Chief Guard's own cell.
        for (String line : new String[] { "/wg rank jailer chief_guard", "/impeldown enable", "/impeldown labor clear",
                "move 19620 64 -16400", "/impeldown anchor add entrance_gate 1", "move 19603 64 -16400", "/impeldown cell pos1",
                "/impeldown cell pos2", "/impeldown cell add 6 1", "/impeldown imprison EvtRaidPirate 6", "move 19600 64 -16400",
                "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown cell add 1 1" }) {
            Game.run(line);
        }
        try {
            // He reaches Vice Warden devotion standing guard by the pirate's cell: with no Vice Warden's office to
            // bring Shiryu out in, the Shiryu event is over.
            Game.run("move 19602 64 -16400");
            Game.run("/devotion " + (999 - DevotionCapability.get(jailer).getDevotion()));
            Game.run("tick 600");
            assertTrue(config.isShiryuEventConsumed());
            Game.run("/devotion -500");
            Game.run("/impeldown release EvtRaidPirate"); // no prisoner online, no Laboring Hour
            Game.run("move 19600 64 -16400");

            // Each check (every 12,000 ticks) starts an event at 60 %.
            StringBuilder shown = new StringBuilder();
            for (int check = 0; check < 6 && !PrisonEventManager.get().isActive(); check++) {
                shown.append(Game.run("tick " + (12001 - world.func_82737_E() % 12000)));
            }
            assertTrue(shown.toString().contains("[EvtRaidJailer] §cRaiders are storming Impel Down!"), shown.toString());
            int devotion = DevotionCapability.get(jailer).getDevotion();
            for (UUID raider : new ArrayList<>(PrisonEventManager.get().spawned())) {
                Game.run("attack " + world.func_217461_a(raider).func_145782_y());
            }
            String paid = Game.run("tick 1");
            assertTrue(paid.contains("[EvtRaidJailer] §b[Impel Down] §fYou repelled the prison raid."), paid);
            assertTrue(DevotionCapability.get(jailer).getDevotion() > devotion);
        } finally {
            Game.run("/impeldown cell remove");
            Game.run("move 19603 64 -16400");
            Game.run("/impeldown cell remove");
            Game.run("move 19620 64 -16400");
            Game.run("/impeldown anchor remove");
            config.setShiryuEventConsumed(consumed);
        }
    }
}
