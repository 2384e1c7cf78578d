/*
 * Renders a read-only summary of the player's House from a SOpenWGScreenPacket held since
 * construction, so the view never changes while open. The render override draws either a single
 * line when houseName is empty, or the member count, leader, representative, influence and
 * standing, and then sizes the board to what was drawn. Init only adds a Back button that closes
 * the screen.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.screen.BoardScreen;
import net.Jalverix.zitoenpiece.network.wg.SOpenWGScreenPacket;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

@OnlyIn(Dist.CLIENT)
public class WGHouseScreen extends BoardScreen {

    private final SOpenWGScreenPacket data;

    public WGHouseScreen(SOpenWGScreenPacket data) {
        super(new StringTextComponent("House"));
        this.data = data;
    }

    @Override
    protected void func_231160_c_() {
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();
        this.func_230480_a_(new PlankButton(left() + 88, footerY(), 80, 24, new StringTextComponent("Back"),
                btn -> this.field_230706_i_.func_147108_a(null)));
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrix);
        drawBoard(matrix, data.houseName.isEmpty() ? "House" : "House " + data.houseName);

        if (data.houseName.isEmpty()) {
            drawRowCentered(matrix, "You belong to no House.", 40, 7829367);
            setContentLength(60);
        } else {
            renderHouse(matrix);
        }

        endBoard(matrix);
        super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
    }

    private void renderHouse(MatrixStack matrix) {
        // Rows use fixed offsets from 0 to 78, with dividers at 14 and 54, so adding a row means
        // shifting every later offset.
        drawRowCentered(matrix, data.houseMembers + " of the House", 0, 7829367);
        divider(matrix, 14);

        drawRowLeft(matrix, "Leader", 24, 11184810);
        drawRowRight(matrix, data.leaderName.isEmpty() ? "vacant" : data.leaderName, 24,
                data.leaderName.isEmpty() ? 7829367 : 16777215);

        drawRowLeft(matrix, "Representative", 38, 11184810);
        drawRowRight(matrix, data.repName.isEmpty() ? "vacant" : data.repName, 38,
                data.repName.isEmpty() ? 7829367 : 16777215);

        divider(matrix, 54);

        drawRowLeft(matrix, "Influence", 64, 11184810);
        drawRowRight(matrix, String.valueOf(data.influence), 64, 11206570);

        // Only positions 1 through 5 count as great; 0 or below shows "unranked" in the same
        // colour value as the vacant entries.
        boolean great = data.houseRankPos > 0 && data.houseRankPos <= 5;
        drawRowLeft(matrix, "Standing", 78, 11184810);
        drawRowRight(matrix, data.houseRankPos > 0 ? "#" + data.houseRankPos + " of the Houses" : "unranked", 78,
                great ? 16766720 : 7829367);

        // Content ends at 96, or at 150 when the great-house banner is drawn, since the two
        // increments add 54.
        int y = 96;
        if (great) {
            fillRow(matrix, contentX() - 2, contentRightX(), y, 20, 872404736);
            drawRowCentered(matrix, TextFormatting.BOLD + "One of the Five Great Houses", y + 6, 16766720);
            y += 28;
            y += 26;
        }
        setContentLength(y);
    }
}
