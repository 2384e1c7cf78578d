package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;

class AdmiralCodenameScreenTest {

    /** The first rows of the codename screen's animal list. */
    private static final String[] ANIMALS = {"Inu", "Neko", "Tora", "Saru"};

    /**
     * A marine made admiral picks the colour in the given row and the first animal that makes a codename nobody holds
     * (the old generation's NPC admirals hold random ones), and confirms; the check is given the codename, then his
     * seat is given back. Those NPC admirals take every seat once rolled: one lends his for it.
     */
    private static void asAdmiral(String name, int x, int color, String colorName, Consumer<String> check) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 0");
        Game.run("faction marine");
        Game.run("/navy rank admiral");
        Game.run("tick 1");
        assertInstanceOf(AdmiralCodenameScreen.class, ClientControls.screen());
        // The seat is lent with no tick before the confirm, in which a new NPC admiral could take it.
        AdmiralData seats = AdmiralData.get(player.func_71121_q());
        UUID lender = seats.canAddAdmiral() ? null : seats.getAdmiralList().get(0);
        String lenderName = lender == null ? null : seats.getCodename(lender);
        if (lender != null) seats.removeAdmiral(lender);
        int animal = 0;
        while (seats.isCodenameTaken(colorName + ANIMALS[animal].toLowerCase())) animal++;
        try {
            // The lists start 46 below the panel's top (-20 at the console's window size), rows 16 high.
            Game.run("clickat 103 " + (30 + 16 * color));
            Game.run("clickat 218 " + (30 + 16 * animal));
            Game.run("press Confirm");
            Game.run("tick 1");
            check.accept(colorName + ANIMALS[animal].toLowerCase());
        } finally {
            seats.removeAdmiral(player.func_110124_au());
            if (lender != null) seats.addAdmiral(lender, lenderName);
        }
    }

    // CLI-35 (pick an admiral codename)
    @Test
    void theCodenamePickedNeedsBothListsAndNamesTheAdmiral() {
        Game.join("CodenameWaiter");
        Game.run("faction marine");
        Game.run("/navy rank admiral");
        Game.run("tick 1");
        Game.run("press Confirm");
        assertInstanceOf(AdmiralCodenameScreen.class, ClientControls.screen());
        Game.run("close");

        ServerPlayerEntity picker = Game.join("CodenamePicker");
        asAdmiral("CodenamePicker", 7800, 0, "Aka", codename -> assertEquals(codename,
                AdmiralData.get(picker.func_71121_q()).getCodename(picker.func_110124_au())));
    }

    // CLI-36 (admiral nameplates)
    @Test
    void anotherPlayerSeesTheAdmiralsCodenameAsHisName() {
        asAdmiral("NameplateAdm", 7900, 1, "Ao", codename -> {
            Game.join("NameplateSeer");
            Game.run("move 7903 64 0 90 0");
            Game.run("tick 2");
            String frame = Game.run("frame");
            assertTrue(frame.contains("Admiral " + codename), frame);
        });
    }
}
