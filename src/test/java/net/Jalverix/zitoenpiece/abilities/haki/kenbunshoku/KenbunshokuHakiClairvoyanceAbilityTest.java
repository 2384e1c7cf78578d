package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.client.screen.ClairvoyanceSpectateScreen;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.ClairvoyanceSpectateTracker;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.clairvoyance.CSelectSpectateTargetPacket;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.entities.PhysicalBodyEntity;

class KenbunshokuHakiClairvoyanceAbilityTest {

    private static final String CLAIRVOYANCE = "ability zitoenpiece:kenbunshoku_haki_clairvoyance";

    private static ServerPlayerEntity seer(String name, double x) {
        ServerPlayerEntity seer = Game.join(name);
        TraitCapability.get(seer).setTrait(Trait.TRAITLESS); // the login roll is random
        seer.func_70012_b(x, 64, 0, 0, 0);
        Game.run("/haki awaken " + name + " kenbunshoku");
        Game.run("/haki master clairvoyance 3");
        return seer;
    }

    /** The seer switches Clairvoyance to Spectate, charges it and picks the target on the screen that opens. */
    private static ServerPlayerEntity spectating(String name, double x, ServerPlayerEntity target) {
        ServerPlayerEntity seer = seer(name, x);
        Game.run(CLAIRVOYANCE);
        Game.run(CLAIRVOYANCE);
        Game.run("tick 300");

        assertTrue(Game.run("altmode zitoenpiece:kenbunshoku_haki_clairvoyance").contains("mode SPECTATE"));
        // A spectate costs 10000 haki reserves, which Kenbunshoku trained to the limit bears.
        Game.run("/hakiexp kenbunshoku 100");
        assertTrue(Game.run(CLAIRVOYANCE).contains("You start to focus..."));
        Game.run("tick 201");
        assertInstanceOf(ClairvoyanceSpectateScreen.class, ClientControls.screen());
        // A row picked on the screen sends the player chosen.
        ModNetwork.sendToServer(new CSelectSpectateTargetPacket(target.func_110124_au()));
        Game.run(""); // the packet reaches the server
        return seer;
    }

    private static List<PhysicalBodyEntity> bodies(ServerPlayerEntity seer) {
        return seer.field_70170_p.func_175647_a(PhysicalBodyEntity.class, seer.func_174813_aQ().func_186662_g(5), body -> body.func_70089_S());
    }

    private static String lastMessage(ServerPlayerEntity player) {
        List<ServerPlayerEntity.SentMessage> messages = player.getSentMessages();
        return TextFormatting.func_110646_a(messages.get(messages.size() - 1).getText().getString());
    }

    /** Roaming leaves the body behind and makes the user take 1.5 times the damage; a second use brings them back. */
    // EVT-29 (damage scaled while Clairvoyance is active); ABL-04 (Roam)
    @Test
    void roamingLeavesTheBodyAndTakesMoreDamageUntilUsedAgain() {
        ServerPlayerEntity seer = seer("RoamingSeer", 5300);
        assertTrue(Game.run(CLAIRVOYANCE).contains("Clairvoyance used"));
        assertTrue(KenbunshokuHakiClairvoyanceAbility.isClairvoyanceActive(seer));
        assertEquals(1, bodies(seer).size());

        ServerPlayerEntity hitter = Game.join("RoamHitter");
        TraitCapability.get(hitter).setTrait(Trait.TRAITLESS); // the login roll is random
        assertTrue(Game.run("attack " + seer.func_145782_y()).contains("alive health 18.5"));

        Game.join("RoamingSeer");
        Game.run(CLAIRVOYANCE);
        assertFalse(KenbunshokuHakiClairvoyanceAbility.isClairvoyanceActive(seer));
        assertTrue(bodies(seer).isEmpty());
    }

    /** Switched to Spectate, the charged ability opens the list of players to spectate; the one picked is told. */
    // EVT-30 (a spectated target able to sense it feels something off)
    // CLI-29 (spectate a player with Clairvoyance)
    // ABL-04 (Spectate: the spectator takes four times the damage)
    @Test
    void spectateModeOpensTheTargetScreenAfterItsCharge() {
        ServerPlayerEntity target = Game.join("SpectateTarget");
        TraitCapability.get(target).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("/haki awaken SpectateTarget kenbunshoku");
        Game.run("/haki master aura 3");
        ServerPlayerEntity seer = spectating("SpectatingSeer", 5400, target);
        assertTrue(ClairvoyanceSpectateTracker.isSpectating(seer));
        assertEquals("Something feels off...", lastMessage(target));
        assertEquals("Spectating SpectateTarget...", lastMessage(seer));
        Game.run("close");
        Game.join("SpectateTarget");
        assertTrue(Game.run("attack " + seer.func_145782_y()).contains("alive health 16.0"));
    }

    /** The spectator's client draws the target's view, with the debug overlay hidden. */
    // the camera moved by SCameraPacket; CustomClientEvents hides the debug overlay
    @Test
    void theSpectatorsCameraIsTheTargetsAndHidesTheDebugOverlay() {
        ServerPlayerEntity target = Game.join("CameraTarget");
        Game.run("move 5502 64 0"); // within the spectator's client's tracking range
        spectating("CameraSeer", 5500, target);
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(frame.startsWith("view fov 70.0, fog colour 0.75 0.85 1.00, camera on entity " + target.func_145782_y() + " "), frame);
        assertTrue(frame.contains("\noverlay debug hidden\n"), frame);
    }
}
