package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

/** Admirals speak under the codename they chose. */
public class AdmiralsTest {

    /** The old generation's admiral whose seat was lent, revived when it is given back. */
    private static String stripped;

    /** The named marine at x is promoted and picks the codename of the colour and animal rows at those heights. */
    public static ServerPlayerEntity admiral(String name, int x, int colourRow, int animalRow) {
        ServerPlayerEntity player = Game.join(name);
        ServerWorld world = player.func_71121_q();
        if (!AdmiralData.get(world).canAddAdmiral()) {
            // The old generation's admirals fill the free seats: one is stripped of his, as an operator does.
            for (OldGenerationData.NpcAdmiral npc : OldGenerationData.get(world).getNpcAdmirals()) {
                if (stripped == null && AdmiralData.get(world).isAdmiral(NpcIdentity.of(npc.codename))) stripped = npc.codename;
            }
            Game.run("/navy admirals removenpc " + stripped);
        }
        Game.run("move " + x + " 64 -15000");
        Game.run("faction marine");
        Game.run("/navy rank admiral");
        Game.run("tick 2");
        Game.run("clickat 100 " + colourRow);
        Game.run("clickat 215 " + animalRow);
        Game.run("press Confirm");
        return player;
    }

    /** The admiral gives his seat back. */
    public static void dismiss(ServerPlayerEntity admiral) {
        AdmiralData.get(admiral.func_71121_q()).removeAdmiral(admiral.func_110124_au());
        if (stripped != null) Game.run("/oldgen revive " + stripped);
        stripped = null;
    }

    // EVT-66, and its rule: a marine below Admiral speaks under his own name
    @Test
    void anAdmiralSpeaksUnderHisCodename() {
        ServerPlayerEntity admiral = admiral("EvtShirokiji", 16500, 108, 108);
        try {
            assertTrue(Game.run("say hello fleet").contains("<Admiral Shirokiji> hello fleet"));
            ServerPlayerEntity captain = Game.join("EvtShiroCaptain");
            Game.run("faction marine");
            Game.run("/navy rank captain");
            assertTrue(Game.run("say plain words").contains("<" + captain.func_145748_c_().getString() + "> plain words"));
        } finally {
            dismiss(admiral);
        }
    }
}
