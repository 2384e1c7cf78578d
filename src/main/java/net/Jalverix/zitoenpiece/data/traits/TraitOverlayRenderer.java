/*
 * Runs on the client after a PlayerStatsScreen finishes drawing. It reads the local player's trait
 * and draws a bordered "Trait: name" line below and to the left of a centred 256-by-256 area. It
 * draws nothing when the client objects it needs are missing or no trait is set.
 */
package net.Jalverix.zitoenpiece.data.traits;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Draws the player's Trait inside the Stats Screen
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public final class TraitOverlayRenderer {

    private TraitOverlayRenderer() {}

    @SubscribeEvent
    public static void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Post event) {
        // Every other screen is ignored, so the line appears only on the stats screen.
        if (!(event.getGui() instanceof PlayerStatsScreen)) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();

        // All three client objects are needed below, and any of them may be null outside normal
        // play.
        if (mc.field_71439_g == null || mc.func_228018_at_() == null || mc.field_71466_p == null) {
            return;
        }

        ITraitData data = mc.field_71439_g
                .getCapability(TraitCapability.TRAIT_CAPABILITY)
                .orElse(null);

        // A missing capability or an unset trait means no line is drawn.
        if (data == null || !data.hasTrait()) {
            return;
        }
        
        Trait trait = data.getTrait();
        if (trait == null) {
            return;
        }

        MatrixStack ms = event.getMatrixStack();
        FontRenderer fontRenderer = mc.field_71466_p;

        int screenW = mc.func_228018_at_().func_198107_o();
        int screenH = mc.func_228018_at_().func_198087_p();

        int imageWidth = 256;
        int imageHeight = 256;
        // The area is centred, and integer division rounds down. For example, screenW 480 and
        // screenH 270 give posX 112 and posY 7.
        int posX = (screenW - imageWidth) / 2;
        int posY = (screenH - imageHeight) / 2;

        // Continuing that example, the text starts at x 62, y 177.
        int textX = posX - 50;
        int textY = posY + 170;

        // RESET after the label keeps only "Trait: " bold, and the colour 0xFFFFFF is white.
        WyHelper.drawStringWithBorder(
            fontRenderer,
            ms,
            TextFormatting.BOLD + "Trait: " + TextFormatting.RESET + trait.getDisplayName(),
            textX,
            textY,
            0xFFFFFF
        );

    }
}
