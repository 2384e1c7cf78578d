package net.Jalverix.zitoenpiece.events.revo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;

class RevoVillageContactHandlerTest {

    /**
     * Villages start in chunks 30 apart along z at x, and the current player walks into each one until a Revolutionary
     * contact comes to it (half of them get one); answers the contact.
     */
    private static RevoContactEntity villageContact(int x) {
        for (int i = 0; i < 12; i++) {
            int chunkZ = 30 * i;
            Game.run("structure minecraft:village " + (x >> 4) + " " + chunkZ);
            Game.run("move " + x + " 64 " + chunkZ * 16);
            Game.run("tick 200");
            List<RevoContactEntity> contacts = contactsIn(x, chunkZ);
            if (!contacts.isEmpty()) return contacts.get(0);
        }
        throw new AssertionError("no village got a contact");
    }

    /** The contacts in the village that starts in the chunk of x at chunkZ. */
    private static List<RevoContactEntity> contactsIn(int x, int chunkZ) {
        AxisAlignedBB village = new AxisAlignedBB(x - 48, 0, chunkZ * 16 - 48, x + 48, 128, chunkZ * 16 + 48);
        return Game.console().getPlayer().func_71121_q().func_217357_a(RevoContactEntity.class, village);
    }

    // EVT-102 (a contact is stationed in a village the first time a player is inside; the village is never rolled again)
    @Test
    void aContactIsStationedInAVillageOnTheFirstVisitOnly() {
        Game.join("RevoVillageWalker");
        RevoContactEntity contact = villageContact(106000);
        assertTrue(contact.isStationed());
        Game.run("tick 600");
        assertEquals(1, contact.field_70170_p.func_217357_a(RevoContactEntity.class, contact.func_174813_aQ().func_186662_g(48)).size());
    }

    // EVT-98 (the village route: a civilian noticed for two marines killed enlists with the contact stationed in a
    // village, then turns pirate and is counted a defector)
    @Test
    void aRecruitOfAVillageContactWhoTurnsPirateIsCountedADefector() {
        ServerPlayerEntity player = Game.join("RevoVillageRecruit");
        Game.run("faction civilian");
        RevoContactEntity contact = villageContact(108000);
        Game.run("give minecraft:iron_sword");
        for (int kill = 0; kill < 2; kill++) {
            String marine = Game.run("spawn mineminenomi:marine_grunt").replaceAll("(?s).*with id (\\d+).*", "$1");
            for (int hit = 0; hit < 10 && Game.run("attack " + marine).contains("alive"); hit++) Game.run("tick 12");
        }
        Game.run("give minecraft:air");
        Game.run("interact " + contact.func_145782_y());
        Game.run("tick 1");
        Game.run("press Keep talking.");
        for (int question = 0; question < 3; question++) Game.run("press 0");
        Game.run("press North Army");
        assertTrue(Game.run("press I'm in.").contains("A bright future is ahead"));
        RevoData revo = RevoData.get(player.func_71121_q());
        int betrayals = ConvictionCapability.get(player).getBetrayalCount();

        Game.run("faction pirate");
        String shown = Game.run("tick 200");
        assertFalse(revo.isMember(player.func_110124_au()));
        assertTrue(shown.contains("You walked away from the Revolutionary Army."), shown);
        assertEquals(betrayals + 1, ConvictionCapability.get(player).getBetrayalCount());
    }
}
