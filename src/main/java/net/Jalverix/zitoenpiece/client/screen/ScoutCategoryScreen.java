/*
 * Offers four category buttons on a small dark panel; pressing one sends that category's name to
 * the server and closes the screen.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.CScoutCategorySelectPacket;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

/**
 * Holds no state. func_231160_c_ and the render method each recompute the panel's top from the
 * screen height and PANEL_H, and they must agree for the buttons to land inside the drawn panel.
 */
public class ScoutCategoryScreen extends Screen {

    private static final int PANEL_W = 120;
    /**
     * Sets the vertical centring used by both methods; the drawn width is the literal 120 (cx ±
     * 60).
     */
    private static final int PANEL_H = 140;

    public ScoutCategoryScreen() {
        super(new StringTextComponent("Select Category"));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        int cx = this.field_230708_k_ / 2;
        int top = (this.field_230709_l_ - PANEL_H) / 2;

        int btnW = 100;
        int btnH = 20;
        int spacing = 5;
        int btnX = cx - (btnW / 2);
        // Buttons stack 25 pixels apart (20 tall plus 5 spacing), starting 30 below the panel top.
        // The fourth ends at top + 125, inside the 140-pixel panel, and each button is 100 wide,
        // centred on cx.
        int btnY = top + 30;

        this.func_230480_a_(new PlankButton(btnX, btnY, btnW, btnH, new StringTextComponent("Identity"),
                btn -> selectAndClose("identity")));

        this.func_230480_a_(new PlankButton(btnX, btnY + (btnH + spacing), btnW, btnH, new StringTextComponent("Combat"),
                btn -> selectAndClose("combat")));

        this.func_230480_a_(new PlankButton(btnX, btnY + (btnH + spacing) * 2, btnW, btnH, new StringTextComponent("Haki"),
                btn -> selectAndClose("haki")));

        this.func_230480_a_(new PlankButton(btnX, btnY + (btnH + spacing) * 3, btnW, btnH, new StringTextComponent("Gear"),
                btn -> selectAndClose("gear")));
    }

    private void selectAndClose(String category) {
        // The category goes out as a plain lowercase string, and the screen closes straight after
        // without waiting for a reply.
        ModNetwork.sendToServer(new CScoutCategorySelectPacket(category));
        this.func_231175_as__();
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float pt) {
        this.func_230446_a_(ms);

        int cx = this.field_230708_k_ / 2;
        int top = (this.field_230709_l_ - PANEL_H) / 2;

        // Background
        func_238467_a_(ms, cx - 60, top, cx + 60, top + PANEL_H, 0xCC1A1A1A);

        // Border
        func_238467_a_(ms, cx - 60, top, cx + 60, top + 1, 0x66FFFFFF);
        // The remaining bottom, left and right edges, each a one-pixel fill inside the background
        // rectangle.
        func_238467_a_(ms, cx - 60, top + PANEL_H - 1, cx + 60, top + PANEL_H, 0x66FFFFFF);
        func_238467_a_(ms, cx - 60, top, cx - 60 + 1, top + PANEL_H, 0x66FFFFFF);
        func_238467_a_(ms, cx + 60 - 1, top, cx + 60, top + PANEL_H, 0x66FFFFFF);

        String title = "Target Category";
        int tw = this.field_230712_o_.func_78256_a(title);
        // Centred on cx at top + 10, above the first button at top + 30.
        this.field_230712_o_.func_238405_a_(ms, title, cx - (tw / 2f), top + 10, 0xFFAA00);

        // Called last so the buttons draw over the panel.
        super.func_230430_a_(ms, mouseX, mouseY, pt);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
