/*
 * Checks the mixins that change rendering. Some tests draw the client player through Frame and
 * inspect the textures of the render types used or the tints recorded. Others post Forge overlay
 * events and read the colour RenderSystem is left with. Server state is set through Game or
 * directly, and where the client's copy matters the test writes it onto the client player by hand.
 */
package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.Jalverix.zitoenpiece.data.disguise.DisguiseHelper;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** The mixins that change what a renderer or a render hook draws. */
class RenderHookMixinsTest {
    /**
     * Full-strength RGBA white, the colour every overlay check starts from and the expected result
     * when nothing tints the overlay.
     */
    private static final float[] WHITE = {1.0F, 1.0F, 1.0F, 1.0F};

    /** The colour left set after the overlay element is drawn (each starts from white). */
    private static float[] colourAfter(boolean pre, RenderGameOverlayEvent.ElementType type) {
        // Builds a parent overlay event with a fresh matrix stack and partial tick 0. The colour
        // is reset to white so that a colour left by earlier drawing cannot show. Then the Pre or
        // Post child event for the element is posted so that every handler on the bus runs, and
        // the colour they leave is returned, for example 1, 0, 0, 1 after a red tint.
        MatrixStack stack = new MatrixStack();
        RenderGameOverlayEvent parent = new RenderGameOverlayEvent(stack, 0.0F, Minecraft.func_71410_x().func_228018_at_());
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        MinecraftForge.EVENT_BUS.post(pre ? new RenderGameOverlayEvent.Pre(stack, parent, type)
                : new RenderGameOverlayEvent.Post(stack, parent, type));
        return RenderSystem.getColor();
    }

    // CLI-65 (a disguised player looks like the disguise)
    @Test
    void aDisguisedPlayerIsDrawnAsTheDisguise() {
        ServerPlayerEntity player = Game.join("CliDisguised");
        DisguiseHelper.set(player, new ResourceLocation("minecraft", "villager"));
        Game.run(""); // the disguise reaches the client
        Frame frame = Frame.draw(Minecraft.func_71410_x().field_71439_g);
        // The villager texture must be among the textures drawn for the disguised player.
        assertTrue(frame.drew("minecraft:textures/entity/villager/villager.png"), frame.types.toString());
        // Neither default player skin may appear, so the player model must not be drawn alongside
        // the disguise.
        assertFalse(frame.types.stream().anyMatch(type -> type.getTexture().func_110623_a().contains("steve")
                || type.getTexture().func_110623_a().contains("alex")), frame.types.toString());
    }

    @Test
    void aBlackBladeIsDrawnInItsDarkTint() {
        ServerPlayerEntity player = Game.join("CliBlackBlade");
        Game.run("give minecraft:iron_sword");
        Game.run("/blade blackblade forge");
        ClientPlayerEntity client = Minecraft.func_71410_x().field_71439_g;
        // The held item as the client sees it.
        client.func_184611_a(Hand.MAIN_HAND, player.func_184614_ca().func_77946_l());
        Frame frame = Frame.draw(client);
        // Without this check, the loop below would pass when nothing was tinted at all.
        assertFalse(frame.tints.isEmpty());
        for (float[] tint : frame.tints) {
            assertArrayEquals(new float[] {0.15F, 0.05F, 0.15F}, tint);
        }
    }

    @Test
    void aRevolutionaryCaptainsCapeShowsTheRevolutionaryIcon() {
        ServerPlayerEntity captain = Game.join("CliRevoCaptain");
        // Registers in the world data a crew holding the captain's UUID and name, then switches
        // that player to the revolutionary faction.
        ExtendedWorldData.get(captain.field_70170_p).addCrew(new Crew("Cli Revo Crew", captain.func_110124_au(), "CliRevoCaptain"));
        Game.run("faction revolutionary");
        Frame frame = Frame.draw(Minecraft.func_71410_x().field_71439_g);
        assertTrue(frame.drew("mineminenomi:textures/gui/icons/revolutionary.png"), frame.types.toString());
        // The jolly roger must be absent, so the revolutionary icon replaces it rather than being
        // drawn beside it.
        assertFalse(frame.drew("mineminenomi:textures/gui/icons/jolly_roger.png"));
    }

    // CLI-66 (combat-mode icon turns red in player combat)
    @Test
    void theCombatIconTurnsRedInAFightWithAPlayer() {
        ServerPlayerEntity foe = Game.join("CliCombatFoe");
        Game.join("CliCombatant");
        // The foe is placed one block from where the combatant then moves, so the attack by entity
        // id can land.
        foe.func_70634_a(3901.0D, 0.0D, 0.0D);
        Game.run("move 3900 0 0");
        Game.run("attack " + foe.func_145782_y());
        // After a player-on-player hit, the Post event for the hotbar must leave pure red, RGBA 1,
        // 0, 0, 1.
        assertArrayEquals(new float[] {1.0F, 0.0F, 0.0F, 1.0F}, colourAfter(false, RenderGameOverlayEvent.ElementType.HOTBAR));
    }

    @Test
    void aKnockedOutPlayersViewIsNotBlackedOut() {
        Game.join("CliUnconscious");
        ClientPlayerEntity client = Minecraft.func_71410_x().field_71439_g;
        // The unconscious effect as synced to the client: a lighter one blacks the view out, the knockdown's does not.
        client.func_195064_c(new EffectInstance(ModEffects.UNCONSCIOUS.get(), 600, 1));
        // With amplifier 1, the Pre event for ALL must leave opaque black.
        assertArrayEquals(new float[] {0.0F, 0.0F, 0.0F, 1.0F}, colourAfter(true, RenderGameOverlayEvent.ElementType.ALL));
        // The first effect is removed before amplifier 2 is added, so the second check sees only
        // that effect, and the colour must stay white.
        client.func_195063_d(ModEffects.UNCONSCIOUS.get());
        client.func_195064_c(new EffectInstance(ModEffects.UNCONSCIOUS.get(), 600, 2));
        assertArrayEquals(WHITE, colourAfter(true, RenderGameOverlayEvent.ElementType.ALL));
    }
}
