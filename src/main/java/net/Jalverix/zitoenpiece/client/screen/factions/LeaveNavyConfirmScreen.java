/*
 * Shows what resigning costs, using values read each frame from the static NavyClientData fields:
 * justice type, rank, contribution and, for admirals, the codename. Leave Navy sends a
 * CLeaveNavyPacket and then passes null to func_147108_a. Cancel makes only that null call and
 * sends nothing. The panel is a 256-pixel board drawn unscaled, with text raised to z 250 above
 * the overlay at z 100.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.CLeaveNavyPacket;
import net.Jalverix.zitoenpiece.network.navy.NavyClientData;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Confirmation screen that spells out what resignation costs
 * before sending the leave packet.
 */
@OnlyIn(Dist.CLIENT)
public class LeaveNavyConfirmScreen extends Screen {

    public LeaveNavyConfirmScreen() {
        super(new StringTextComponent("Leave the Navy?"));
    }

    @Override
    protected void func_231160_c_() {
        // Both collections are emptied before the two buttons are added, so a repeated call
        // doesn't stack duplicates on top of earlier ones.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();
        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;

        this.func_230480_a_(new PlankButton(posX + 38, posY + 170, 85, 26,
                new StringTextComponent("Leave Navy"), b -> {
            ModNetwork.sendToServer(new CLeaveNavyPacket());
            this.field_230706_i_.func_147108_a(null);
        }));
        this.func_230480_a_(new PlankButton(posX + 133, posY + 170, 85, 26,
                new StringTextComponent("Cancel"), b -> this.field_230706_i_.func_147108_a(null)));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        this.func_238474_b_(matrixStack, posX, posY, 0, 0, 256, 256);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0, 0, 100);
        this.func_238474_b_(matrixStack, posX, posY, 0, 0, 256, 256);
        matrixStack.func_227865_b_();

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0, 0, 250);

        int centerX = posX + 128;
        int y = posY + 42;

        String title = "Resign From the Navy?";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + title,
                centerX - this.field_230712_o_.func_78256_a(title) / 2, y, 0xFF5555);
        y += 22;

        // Show the justice they're losing
        JusticeType[] types = JusticeType.values();
        // Clamps the stored ordinal into the enum's range. An out-of-range value then shows the
        // first or last type instead of throwing ArrayIndexOutOfBoundsException.
        int ord = Math.max(0, Math.min(NavyClientData.justiceOrdinal, types.length - 1));
        JusticeType justice = types[ord];
        String justiceLabel = "Your Justice: ";
        String justiceName = justice.getDisplayName();
        // The label and name are measured together so the pair is centered as one string. The name
        // is then drawn right after the label's width, in the justice's own color.
        int totalW = this.field_230712_o_.func_78256_a(justiceLabel + justiceName);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, justiceLabel,
                centerX - totalW / 2, y, 0xAAAAAA);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, justiceName,
                centerX - totalW / 2 + this.field_230712_o_.func_78256_a(justiceLabel), y, justice.getColor());
        y += 20;

        // The admiral entry is null for non-admirals, and the loop skips it. The empty string is
        // still drawn and advances y by 12, which leaves a blank gap.
        String[] warnings = {
                "Leaving the Navy is permanent. You will lose:",
                "- Your rank (" + rankNameSafe() + ")",
                "- All " + NavyClientData.contribution + " contribution",
                "- Your Marine Cape",
                NavyClientData.isAdmiral ? "- Your Admiral codename: " + NavyClientData.admiralCodename : null,
                "",
                "Re-enlisting starts you back at Chore Boy."
        };
        for (String line : warnings) {
            if (line == null) continue;
            // Lines starting with "-" are itemized losses and are drawn in orange. Every other
            // line is grey.
            int color = line.startsWith("-") ? 0xFFAA55 : 0xBBBBBB;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line,
                    centerX - this.field_230712_o_.func_78256_a(line) / 2, y, color);
            y += 12;
        }

        matrixStack.func_227865_b_();
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Uses the same clamp as the justice lookup, so any stored rank ordinal resolves to a valid
     * MarineRank.
     */
    private String rankNameSafe() {
        FactionHelper.MarineRank[] ranks = FactionHelper.MarineRank.values();
        int ord = Math.max(0, Math.min(NavyClientData.rankOrdinal, ranks.length - 1));
        return ranks[ord].getLocalizedName();
    }

    public boolean func_231177_au__() { return false; }
}
