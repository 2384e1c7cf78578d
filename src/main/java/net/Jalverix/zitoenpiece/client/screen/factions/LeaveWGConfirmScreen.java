/*
 * A minimal renounce confirmation. Instead of a textured panel, three text lines and two buttons
 * are placed relative to the screen's center point. Renounce sends a CLeaveWGPacket and then
 * passes null to func_147108_a. Stay makes only that call.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.wg.CLeaveWGPacket;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class LeaveWGConfirmScreen extends Screen {

    public LeaveWGConfirmScreen() {
        super(new StringTextComponent("Renounce the World Government"));
    }

    @Override
    protected void func_231160_c_() {
        // The buttons sit 20 px below center. Renounce spans centerX-90 to centerX-10, and Stay
        // spans centerX+10 to centerX+90, leaving a 20 px gap between them.
        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;

        this.func_230480_a_(new PlankButton(centerX - 90, centerY + 20, 80, 26, new StringTextComponent("Renounce"), (b) -> {
            ModNetwork.sendToServer(new CLeaveWGPacket());
            this.field_230706_i_.func_147108_a(null);
        }));
        this.func_230480_a_(new PlankButton(centerX + 10, centerY + 20, 80, 26, new StringTextComponent("Stay"), (b) -> {
            this.field_230706_i_.func_147108_a(null);
        }));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;

        String line1 = "Renounce the World Government?";
        String line2 = "Your rank, devotion, House and household will be lost.";
        String line3 = "This cannot be undone.";

        // The three lines are drawn at 40, 22 and 8 px above center, which keeps all of them clear
        // of the buttons at +20.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line1,
                centerX - this.field_230712_o_.func_78256_a(line1)/2, centerY - 40, 0xFFFFFF);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line2,
                centerX - this.field_230712_o_.func_78256_a(line2)/2, centerY - 22, 0xBBBBBB);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line3,
                centerX - this.field_230712_o_.func_78256_a(line3)/2, centerY - 8, 0xFF5555);

        // The superclass call comes after the text, so whatever it draws lands on top of the
        // labels.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    public boolean func_231177_au__() { return false; }
}
