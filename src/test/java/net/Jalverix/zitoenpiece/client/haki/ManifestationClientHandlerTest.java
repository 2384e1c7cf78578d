package net.Jalverix.zitoenpiece.client.haki;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.events.hakisystem.HakiManifestationHandler;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class ManifestationClientHandlerTest {

    private static final String ARM = "mineminenomi:textures/models/busoshoku_haki_arm.png";

    /** The hitter strikes the player with a sword (a blow of 4 or more rolls) until a manifestation starts. */
    private static void strikeUntilManifesting(ServerPlayerEntity player, String hitter, String at) {
        ServerPlayerEntity striker = Game.join(hitter);
        Game.run("/trait set " + hitter + " traitless");
        striker.func_110148_a(Attributes.field_233823_f_).func_111128_a(5.0D); // a hard blow whatever the world rolled
        Game.run("move " + at);
        Game.run("give minecraft:iron_sword");
        for (int blow = 0; blow < 30 && !HakiManifestationHandler.isManifesting(player); blow++) {
            player.func_70606_j(20.0F);
            Game.run("attack " + player.func_145782_y());
            Game.run("tick 10");
        }
        assertTrue(HakiManifestationHandler.isManifesting(player));
    }

    /** The frame's line for the entity with that id. */
    private static String drawn(String frame, int id) {
        for (String line : frame.split("\n")) {
            if (line.startsWith("entity " + id + " ")) return line;
        }
        return frame;
    }

    // CLI-51 (a Kenbunshoku manifestation draws the aura on the entities around the manifesting player)
    @Test
    void observationManifestedFromABlowBehindDrawsTheAuraOnTheHitter() {
        ServerPlayerEntity seer = Game.join("AuraManifester");
        Game.run("move 70000 64 71000 -90 0");
        Game.run("tick 1");
        Game.run("/trait set AuraManifester gifted");
        Game.run("doriki 5000");
        Game.run("move 77300 64 71000 -90 0"); // 73 hundred blocks walked: 730 of the 1000 awakening points
        Game.run("tick 1");
        strikeUntilManifesting(seer, "AuraHitter", "77298 64 71000 -90 0");
        int hitter = Game.join("AuraHitter").func_145782_y();

        Game.join("AuraManifester");
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(drawn(frame, hitter).contains(", new_aura"), frame);
    }

    // CLI-51 (a Busoshoku manifestation with an empty hand coats the arm, in first and third person)
    @Test
    void armamentManifestedBareHandedCoatsTheArmSeenByBothClients() {
        ServerPlayerEntity fighter = Game.join("GloveManifester");
        Game.run("move 74000 64 73000 90 0");
        Game.run("/trait set GloveManifester gifted");
        AwakeningStatsCapability.get(fighter).setBusoAwakeningScore(730.0F); // ~50 kills' worth, under the 750 that awakens
        strikeUntilManifesting(fighter, "GloveHitter", "73998 64 73000 -90 0");
        String seen = Game.run("tick 1") + Game.run("frame");
        assertTrue(drawn(seen, fighter.func_145782_y()).contains(", " + ARM), seen);

        Game.join("GloveManifester");
        Game.run("tick 1");
        String own = Game.run("frame");
        assertTrue(own.contains("hand main_hand drawn with " + ARM), own);
    }
}
