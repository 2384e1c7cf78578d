/*
 * Confirms leaving by showing the Conviction total from RevoClientData and, when seatRankOrdinal
 * is not negative, the post that would be given up. Stay passes null to func_147108_a and sends
 * nothing. Walk Away first sends a CLeaveRevoPacket and then makes the same call. Text is stacked
 * downward from a running y, so optional lines push later ones down.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.revo.CLeaveRevoPacket;
import net.Jalverix.zitoenpiece.network.revo.RevoClientData;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

@OnlyIn(Dist.CLIENT)
public class LeaveRevoConfirmScreen extends Screen {

    public LeaveRevoConfirmScreen() {
        super(new StringTextComponent("Walk Away"));
    }

    @Override
    protected void func_231160_c_() {
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;

        // The non-sending Stay button is on the left and Walk Away is on the right, each 100 px
        // wide with a 16 px gap between them.
        this.func_230480_a_(new PlankButton(posX + 20, posY + 160, 100, 26,
                new StringTextComponent("Stay"), b -> this.field_230706_i_.func_147108_a(null)));
        this.func_230480_a_(new PlankButton(posX + 136, posY + 160, 100, 26,
                new StringTextComponent("Walk Away"), b -> {
            ModNetwork.sendToServer(new CLeaveRevoPacket());
            this.field_230706_i_.func_147108_a(null);
        }));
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
        // Each drawn line advances y, so the final "cannot be undone" line moves down 14 px when
        // the seat line is present.
        int y = posY + 50;

        String title = "Are you sure?";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + title,
                centerX - this.field_230712_o_.func_78256_a(title) / 2, y, 0xFFFFFF);
        y += 24;

        String[] lines = {
                "Nobody leaves halfway.",
                "You will become a civilian again."
        };
        for (String line : lines) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line,
                    centerX - this.field_230712_o_.func_78256_a(line) / 2, y, 0xBBBBBB);
            y += 13;
        }

        // An extra 10 px gap separates the flavor text from the red loss lines.
        y += 10;
        String loss = RevoClientData.conviction + " Conviction, gone.";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, loss,
                centerX - this.field_230712_o_.func_78256_a(loss) / 2, y, 0xFF5555);
        y += 14;

        // A negative seatRankOrdinal skips the post line entirely, and the layout closes up around
        // it.
        if (RevoClientData.seatRankOrdinal >= 0) {
            String post = "Your post as "
                    + RevoRank.byOrdinal(RevoClientData.seatRankOrdinal)
                    .getDisplayName() + " passes to someone else.";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, post,
                    centerX - this.field_230712_o_.func_78256_a(post) / 2, y, 0xFF5555);
            y += 14;
        }

        String permanent = "This cannot be undone.";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, permanent,
                centerX - this.field_230712_o_.func_78256_a(permanent) / 2, y, 0x888888);

        matrixStack.func_227865_b_();
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    public boolean func_231177_au__() {
        return false;
    }
}
