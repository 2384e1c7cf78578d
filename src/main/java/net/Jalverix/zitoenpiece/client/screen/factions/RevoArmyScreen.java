/*
 * Draws the Revolutionary Army's command structure from a member list and the local player's seat
 * and region, which are read from RevoClientData. The appointMode flag switches both the board
 * content and the button set, and each switch resets the scroll and rebuilds the buttons. A
 * regional commander can either release the current captain or pick from candidates, who are
 * officers of their own region whose UUIDs are in captainEligible. Both choices send a
 * CAppointCaptainPacket and close the screen. BoardScreen supplies the board frame, scrolling and
 * virtual-Y helpers that every row position here is expressed in.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.client.screen.BoardScreen;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.revo.CAppointCaptainPacket;
import net.Jalverix.zitoenpiece.network.revo.RevoClientData;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

/**
 * The Revolutionary Army's chain of command on the parchment board, plus the
 * captain-appointment view with its scrolling candidate list.
 */
@OnlyIn(Dist.CLIENT)
public class RevoArmyScreen extends BoardScreen {

    /**
     * Virtual height of one region block: the header at y, the commander at y + 11, the captain at
     * y + 22, and the next region 40 below.
     */
    private static final int ARMY_BLOCK = 40;
    private static final int CANDIDATE_HEIGHT = 15;

    private final List<RevoData.RevoMemberEntry> members;
    private final Set<UUID> captainEligible;

    private boolean appointMode = false;

    public RevoArmyScreen(List<RevoData.RevoMemberEntry> members, Set<UUID> captainEligible) {
        super(new StringTextComponent("Chain of Command"));
        this.members = members;
        this.captainEligible = captainEligible;
    }


    /**
     * Returns null when the stored ordinal is negative or past the enum, which avoids an index
     * error and means "no region".
     */
    private RevoRegion ownRegion() {
        int ord = RevoClientData.regionOrdinal;
        if (ord < 0 || ord >= RevoRegion.values().length)
            return null;
        return RevoRegion.values()[ord];
    }

    private boolean isCommander() {
        // Also requires a valid region, so a commander seat without one gets no captain button.
        return RevoClientData.seatRankOrdinal == RevoRank.COMMANDER.ordinal() && this.ownRegion() != null;
    }

    /**
     * Returns the first entry whose rank and region both match; passing a null region matches
     * entries with no region, which is how the two top seats are looked up.
     */
    private RevoData.RevoMemberEntry holder(RevoRank rank, RevoRegion region) {
        for (RevoData.RevoMemberEntry entry : this.members)
            if (entry.rankOrdinal == rank.ordinal() && entry.region == region)
                return entry;
        return null;
    }

    private List<RevoData.RevoMemberEntry> officers(RevoRegion region) {
        List<RevoData.RevoMemberEntry> list = new ArrayList<>();
        for (RevoData.RevoMemberEntry entry : this.members)
            if (entry.rankOrdinal == RevoRank.OFFICER.ordinal() && entry.region == region)
                list.add(entry);
        return list;
    }

    /**
     * Only the local player's own region is searched, and only officers listed in captainEligible
     * qualify.
     */
    private List<RevoData.RevoMemberEntry> candidates() {
        List<RevoData.RevoMemberEntry> list = new ArrayList<>();
        for (RevoData.RevoMemberEntry entry : this.officers(this.ownRegion()))
            if (this.captainEligible.contains(entry.uuid))
                list.add(entry);
        return list;
    }


    @Override
    protected void func_231160_c_() {
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        this.func_230480_a_(new PlankButton(left() + 20, footerY(), 80, 24,
                new StringTextComponent("Back"), btn -> {
            // Leaving appoint mode resets the scroll and rebuilds the screen at its current size,
            // so the buttons are created again for chain mode; outside appoint mode Back closes
            // the screen.
            if (this.appointMode) {
                this.appointMode = false;
                this.resetScroll();
                this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
            } else {
                this.field_230706_i_.func_147108_a(null);
            }
        }));

        if (this.isCommander() && !this.appointMode) {
            // Computed when the buttons are built, so the label and the action reflect the member
            // list at that moment.
            boolean hasCaptain = this.holder(RevoRank.CAPTAIN, this.ownRegion()) != null;
            this.func_230480_a_(new PlankButton(left() + 116, footerY(), 120, 24,
                    new StringTextComponent(hasCaptain ? "Release Captain" : "Name a Captain"), btn -> {
                if (hasCaptain) {
                    // A null UUID with the true flag asks the server to release the current
                    // captain.
                    ModNetwork.sendToServer(new CAppointCaptainPacket(null, true));
                    this.field_230706_i_.func_147108_a(null);
                } else {
                    this.appointMode = true;
                    this.resetScroll();
                    this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                }
            }));
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrix);

        // drawBoard must come before the content and endBoard after it; super draws the buttons
        // last, on top of the board.
        this.drawBoard(matrix, this.appointMode ? "Name a Captain" : "Chain of Command");

        if (this.appointMode)
            this.renderCandidates(matrix, mouseX, mouseY);
        else
            this.renderChain(matrix);

        this.endBoard(matrix);
        super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
    }

    private void renderChain(MatrixStack matrix) {
        RevoRegion own = this.ownRegion();

        this.drawSeat(matrix, this.contentX(), 0, "Supreme Commander",
                this.holder(RevoRank.SUPREME_COMMANDER, null), 0xFFD700);
        this.drawSeat(matrix, this.contentX(), 12, "Chief of Staff",
                this.holder(RevoRank.CHIEF_OF_STAFF, null), 0xFFD700);

        // Fixed rows for the two top seats at 0 and 12, a divider at 28, and region blocks
        // starting at 36.
        divider(matrix, 28);

        int y = 36;
        for (RevoRegion region : RevoRegion.values()) {
            boolean mine = region == own;
            if (mine)
                this.fillRow(matrix, this.contentX() - 4, this.contentRightX() + 2, y - 3, ARMY_BLOCK - 4, 0x22FFD700);

            this.drawRowLeft(matrix, net.minecraft.util.text.TextFormatting.BOLD + region.getDisplayName(),
                    y, mine ? 0xFFD700 : 0xDDDDDD);
            // Shows how many officers the region has, out of three.
            this.drawRowRight(matrix, this.officers(region).size() + "/3", y, 0x777777);

            this.drawSeat(matrix, this.contentX() + 8, y + 11, "Commander", this.holder(RevoRank.COMMANDER, region), 0xBBBBBB);
            this.drawSeat(matrix, this.contentX() + 8, y + 22, "Captain", this.holder(RevoRank.CAPTAIN, region), 0xBBBBBB);

            y += ARMY_BLOCK;
        }

        // Records where the last block ends; with three regions, y would end at 36 + 3 × 40 = 156.
        this.setContentLength(y);
    }

    private void drawSeat(MatrixStack matrix, int x, int virtualY, String label,
            RevoData.RevoMemberEntry entry, int labelColor) {
        String text = label + ":";
        this.drawRow(matrix, text, x, virtualY, labelColor);
        // The name starts 5 pixels after the measured label width; an empty seat shows a grey
        // "vacant".
        this.drawRow(matrix, entry == null ? "vacant" : entry.name,
                x + this.field_230712_o_.func_78256_a(text) + 5, virtualY,
                entry == null ? 0x777777 : 0xFFFFFF);
    }

    private void renderCandidates(MatrixStack matrix, int mouseX, int mouseY) {
        List<RevoData.RevoMemberEntry> candidates = this.candidates();

        this.drawRowCentered(matrix, "They give up their officer's post.", 0, 0x777777);
        divider(matrix, 14);

        if (candidates.isEmpty()) {
            // With no candidates, the screen explains what is needed and fixes the content length
            // at 80 so the scroll range matches this short message.
            this.drawRowCentered(matrix, "No one is ready.", 40, 0x777777);
            this.drawRowCentered(matrix, "An officer needs " + RevoRank.CAPTAIN.getConvictionRequired()
                    + " conviction", 54, 0x555555);
            this.drawRowCentered(matrix, "and must be online.", 66, 0x555555);
            this.setContentLength(80);
            return;
        }

        int virtual = this.virtualMouseY(mouseY);
        boolean inBox = this.inViewport(mouseX, mouseY);
        for (int i = 0; i < candidates.size(); i++) {
            int y = 22 + i * CANDIDATE_HEIGHT;
            // Row i starts at 22 + 15i, and the hover band runs from y - 2 up to, but not
            // including, y + 12, matching the 14-pixel fill; for example, row 1 at y 37 covers
            // virtual 35 to 48.
            boolean hovered = inBox && virtual >= y - 2 && virtual < y + CANDIDATE_HEIGHT - 3;
            this.fillRow(matrix, this.contentX() - 2, this.contentRightX(), y - 2, CANDIDATE_HEIGHT - 1,
                    hovered ? 0x44FFD700 : 0x18FFFFFF);
            this.drawRow(matrix, (hovered ? net.minecraft.util.text.TextFormatting.GOLD : net.minecraft.util.text.TextFormatting.WHITE)
                    + candidates.get(i).name, this.contentX() + 4, y, 0xFFFFFFFF);
        }

        this.setContentLength(22 + candidates.size() * CANDIDATE_HEIGHT);
    }


    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Uses the same candidate list and hit band as renderCandidates; clicks outside the
        // scrolling viewport are ignored, so rows scrolled out of view cannot be picked.
        if (button == 0 && this.appointMode && this.inViewport(mouseX, mouseY)) {
            List<RevoData.RevoMemberEntry> candidates = this.candidates();
            int virtual = this.virtualMouseY(mouseY);
            for (int i = 0; i < candidates.size(); i++) {
                int y = 22 + i * CANDIDATE_HEIGHT;
                if (virtual >= y - 2 && virtual < y + CANDIDATE_HEIGHT - 3) {
                    // The false flag marks this as an appointment of the chosen officer rather
                    // than a release.
                    ModNetwork.sendToServer(new CAppointCaptainPacket(candidates.get(i).uuid, false));
                    this.field_230706_i_.func_147108_a(null);
                    return true;
                }
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }
}
