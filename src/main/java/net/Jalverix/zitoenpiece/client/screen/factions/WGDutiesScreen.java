/*
 * Shows the player's navy service state and current mission from the static fields of
 * NavyClientData, and offers buttons that send duty, travel and give-up packets to the server. The
 * init override builds the buttons from those flags as they stand when it runs. The render
 * override reads the same fields every frame to pick one of three layouts: not in service,
 * awaiting orders, or a mission view with description, destination, distance and progress. Every
 * action button sends its packet and then closes the screen, so any changed state shows only on
 * the next opening.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.client.screen.BoardScreen;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.CGiveUpMissionPacket;
import net.Jalverix.zitoenpiece.network.navy.CMissionTeleportPacket;
import net.Jalverix.zitoenpiece.network.navy.CToggleDutyPacket;
import net.Jalverix.zitoenpiece.network.navy.NavyClientData;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

@OnlyIn(Dist.CLIENT)
public class WGDutiesScreen extends BoardScreen {

    public WGDutiesScreen() {
        super(new StringTextComponent("Duties"));
    }

    @Override
    protected void func_231160_c_() {
        // Both the button list and the child listener list are cleared first because init runs
        // again on every resize; without this the buttons would pile up.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        this.func_230480_a_(new PlankButton(left() + 20, footerY(), 70, 24, new StringTextComponent("Back"),
                btn -> this.field_230706_i_.func_147108_a(null)));

        // Report for duty / stand down
        this.func_230480_a_(new PlankButton(left() + 96, footerY(), 100, 24,
                new StringTextComponent(NavyClientData.onDuty ? "Stand Down" : "Report for Duty"), btn -> {
                    // The label was fixed from onDuty when init ran, and closing right after
                    // sending means the screen never lingers with that label out of date.
                    ModNetwork.sendToServer(new CToggleDutyPacket());
                    this.field_230706_i_.func_147108_a(null);
                }));

        // Travel - teleport to the mission target
        if (NavyClientData.hasMission && NavyClientData.hasTarget) {
            // Sits right of the duty button in the footer row and exists only when the mission
            // also has target coordinates, the same condition that shows the Destination rows in
            // render.
            this.func_230480_a_(new PlankButton(left() + 202, footerY(), 70, 24,
                    new StringTextComponent("Travel"), btn -> {
                        ModNetwork.sendToServer(new CMissionTeleportPacket());
                        this.field_230706_i_.func_147108_a(null);
                    }));
        }

        // Abandon mission
        if (NavyClientData.hasMission) {
            // Placed 28 above the footer row, under the duty button: a 24-high button plus a gap
            // of 4, so the two never overlap.
            this.func_230480_a_(new PlankButton(left() + 96, footerY() - 28, 100, 24,
                    new StringTextComponent("Abandon"), btn -> {
                        ModNetwork.sendToServer(new CGiveUpMissionPacket());
                        this.field_230706_i_.func_147108_a(null);
                    }));
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrix);
        drawBoard(matrix, "Duties");

        // Mission rows start at 0 and y accumulates each row's height, so setContentLength
        // receives the final total.
        int y = 0;

        // Checked before the mission check, so a player who is off duty but still holds a mission
        // falls through to the full mission view. Each early return repeats endBoard and the
        // parent render, which draws the buttons.
        if (!NavyClientData.onDuty && !NavyClientData.hasMission) {
            drawRowCentered(matrix, "You are not in service.", 30, 7829367);
            drawRowCentered(matrix, "Report for duty to receive orders.", 44, 7829367);
            setContentLength(70);
            endBoard(matrix);
            super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
            return;
        }

        if (!NavyClientData.hasMission) {
            drawRowCentered(matrix, "Awaiting orders", 30, 7829367);
            setContentLength(60);
            endBoard(matrix);
            super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
            return;
        }

        // Mission title
        drawRowCentered(matrix, TextFormatting.BOLD + NavyClientData.missionName, y, 16777215);
        y += 18;

        // Wrapped description
        for (String line : wrap(NavyClientData.missionDesc, contentWidth())) {
            drawRowLeft(matrix, line, y, 11184810);
            y += 11;
        }
        y += 8;

        divider(matrix, y);
        y += 12;

        // Destination + distance
        if (NavyClientData.hasTarget) {
            drawRowLeft(matrix, "Destination", y, 11184810);
            drawRowRight(matrix, "X " + NavyClientData.targetX + "  Z " + NavyClientData.targetZ, y, 16766720);
            y += 14;
            if (this.field_230706_i_.field_71439_g != null) {
                // Height is ignored: only the X and Z differences go into the square root, and the
                // result is truncated, so dx 30 and dz 40 print 50 blocks.
                double dx = NavyClientData.targetX - this.field_230706_i_.field_71439_g.func_226277_ct_();
                double dz = NavyClientData.targetZ - this.field_230706_i_.field_71439_g.func_226281_cx_();
                drawRowLeft(matrix, "Distance", y, 11184810);
                drawRowRight(matrix, (int) Math.sqrt(dx * dx + dz * dz) + " blocks", y, 16777215);
                y += 14;
            }
        }

        // Progress (by wave, or by target count otherwise)
        if (NavyClientData.totalWaves > 0) {
            // Waves take priority over the target count. currentWave is shown one-based but fills
            // the bar zero-based, so currentWave 1 of 4 reads "2 of 4" with a quarter-filled bar.
            drawRowLeft(matrix, "Wave", y, 11184810);
            drawRowRight(matrix, (NavyClientData.currentWave + 1) + " of " + NavyClientData.totalWaves, y, 16777215);
            y += 14;
            y = progressBar(matrix, y, NavyClientData.currentWave / (float) NavyClientData.totalWaves);
        } else if (NavyClientData.targetCount > 0) {
            // Only reached when totalWaves is 0 or less; if targetCount is also 0 or less, no
            // progress rows are drawn and no division happens.
            drawRowLeft(matrix, "Progress", y, 11184810);
            drawRowRight(matrix, NavyClientData.progress + " / " + NavyClientData.targetCount, y, 16777215);
            y += 14;
            y = progressBar(matrix, y, NavyClientData.progress / (float) NavyClientData.targetCount);
        }

        // The 6 is padding below the last row.
        setContentLength(y + 6);
        endBoard(matrix);
        super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
    }

    /**
     * Draws a framed bar at y and returns the next free row, 12 below. The fraction is clamped to
     * 0..1 before scaling, so values above 1 fill the bar and negatives leave it empty; a content
     * width of 200 and progress 0.25 give a fill of 50.
     */
    private int progressBar(MatrixStack matrix, int y, float progress) {
        int barX = contentX();
        int barW = contentWidth();
        // Drawn first, one unit wider on each side and starting one row higher with height 7
        // against 5, so it frames the track drawn next.
        fillRow(matrix, barX - 1, barX + barW + 1, y - 1, 7, -16777216);
        fillRow(matrix, barX, barX + barW, y, 5, -14803426);
        int fill = (int) (barW * Math.min(1f, Math.max(0f, progress)));
        if (fill > 0) {
            fillRow(matrix, barX, barX + fill, y, 5, -11154228);
        }
        return y + 12;
    }

    // Word-wraps text to maxWidth using the font renderer.
    private List<String> wrap(String text, int maxWidth) {
        // Greedy: a word joins the current line while the combined width fits, otherwise the line
        // is emitted and the word starts a new one. A word wider than maxWidth on its own is never
        // split, because a break needs a non-empty line. Empty text yields an empty list, since
        // the lone empty word leaves the builder empty.
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String test = line.length() > 0 ? line + " " + word : word;
            if (this.field_230712_o_.func_78256_a(test) > maxWidth && line.length() > 0) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                if (line.length() > 0) line.append(" ");
                line.append(word);
            }
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }
}
