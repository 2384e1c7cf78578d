/*
 * Client-side handler that, after the player stats screen draws, writes one bordered line with the
 * local player's profession and formatted title. It returns quietly when any needed client object
 * or the profession data is missing. Otherwise it centres an assumed 256 by 256 panel on the
 * screen and places the text relative to that panel.
 */
package net.Jalverix.zitoenpiece.data.profession;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Draws a "Profession" line into the stats screen (PlayerStatsScreen).
 *
 * If the player has chosen a profession, the line reads
 * "Profession: Cook - Rookie Cook"; otherwise nothing is drawn.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public final class ProfessionOverlayRenderer {
    private ProfessionOverlayRenderer() {
    }

    @SubscribeEvent
    public static void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Post event) {
        // This runs after every screen draw, so any other screen type returns at once.
        if (!(event.getGui() instanceof PlayerStatsScreen)) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        PlayerEntity player = mc.field_71439_g;
        if (player == null) {
            return;
        }
        if (mc.func_228018_at_() == null) {
            return;
        }
        if (mc.field_71466_p == null) {
            return;
        }

        // getNow can return null when the capability is absent; drawing needs a non-null data
        // object, hasProfession true, and a non-null getProfession.
        IProfessionData data = ProfessionDataCapability.getNow(player);
        if (data == null || !data.hasProfession()) {
            return;
        }

        ResourceLocation profession = data.getProfession();
        if (profession == null) {
            return;
        }

        MatrixStack ms = event.getMatrixStack();
        int screenW = mc.func_228018_at_().func_198107_o();
        int screenH = mc.func_228018_at_().func_198087_p();
        int imageW = 256;
        int imageH = 256;
        // The text sits 50 pixels left of the panel's top-left corner and 150 below it. For
        // example, with screenW 480 and screenH 270, posX is 112, posY is 7, and the text starts
        // at 62, 157; integer division drops odd remainders.
        int posX = (screenW - imageW) / 2;
        int posY = (screenH - imageH) / 2;
        int textX = posX - 50;
        int textY = posY + 150;

        // The display name comes from a language key built from profession.func_110623_a(); the
        // title is used exactly as data returns it, with no lookup here.
        String professionName = new TranslationTextComponent("profession.zitoenpiece." + profession.func_110623_a()).getString();
        String title = data.getFormattedTitle();

        // Title follows after " - ".
        WyHelper.drawStringWithBorder(mc.field_71466_p, ms,
                TextFormatting.BOLD + "Profession: " + TextFormatting.RESET + professionName + " - " + title,
                textX, textY, 0xFFFFFF);
    }
}
