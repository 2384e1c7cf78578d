/*
 * Shows a client-side panel with a marine's navy standing and current mission, built from the
 * static fields of NavyClientData and reporting the player's choices to the server as packets. The
 * setup method rebuilds every button from NavyClientData and selectedTab, and the two tab buttons
 * call func_231158_b_ so the labels follow the chosen tab. Rendering stacks the board, overlay,
 * watermark and tab content at rising depths, then draws the buttons on top. The offer list
 * position is computed in one helper and one row height, which the renderer and the click handler
 * share, so the highlighted row and the row a click picks stay aligned. Some choices also change
 * NavyClientData on the client at once instead of waiting for the server to sync it back.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.CGiveUpMissionPacket;
import net.Jalverix.zitoenpiece.network.navy.CMissionTeleportPacket;
import net.Jalverix.zitoenpiece.network.navy.CSelectMissionPacket;
import net.Jalverix.zitoenpiece.network.navy.CToggleDutyPacket;
import net.Jalverix.zitoenpiece.network.navy.NavyClientData;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

@OnlyIn(Dist.CLIENT)
public class NavyDutiesScreen extends Screen {

    /**
     * Keeps "Unknown" unless setup finds marine stats, and is then set again on each setup run.
     */
    private String rankName = "Unknown";
    /**
     * 0 shows the status tab; rendering treats any other value as the mission tab, while the click
     * handler checks for exactly 1.
     */
    private int selectedTab = 0;

    public NavyDutiesScreen() {
        super(new StringTextComponent("Navy Duties"));
    }

    /**
     * Both widget lists are cleared first, because this runs again on every tab switch and would
     * otherwise stack duplicate buttons.
     */
    @Override
    protected void func_231160_c_() {
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        // Centers the 256-pixel board, e.g. a field_230708_k_ of 480 gives posX (480 - 256) / 2 =
        // 112; a size smaller than 256 gives a negative offset.
        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;

        // Get rank
        if (this.field_230706_i_ != null && this.field_230706_i_.field_71439_g != null) {
            IEntityStats stats = EntityStatsCapability.get(this.field_230706_i_.field_71439_g);
            if (stats != null && stats.isMarine()) {
                FactionHelper.MarineRank[] allRanks = FactionHelper.MarineRank.values();
                // Caps the synced ordinal at the last MarineRank, so a value past the end shows
                // the top rank instead of indexing out of bounds.
                int rankOrd = Math.min(NavyClientData.rankOrdinal, allRanks.length - 1);
                this.rankName = allRanks[rankOrd].getLocalizedName();
            }
        }

        // === TAB BUTTONS (on the left side) ===
        int tabX = posX - 78;
        int tabY = posY + 50;

        // The "> " prefix marks the active tab; a click stores the tab and then calls
        // func_231158_b_ with the same client and size, since labels are only chosen while this
        // setup runs.
        this.func_230480_a_(new PlankButton(tabX, tabY, 70, 20,
            new StringTextComponent(selectedTab == 0 ? "> Status" : "Status"),
            btn -> { selectedTab = 0; this.func_231158_b_(field_230706_i_, field_230708_k_, field_230709_l_); }));

        this.func_230480_a_(new PlankButton(tabX, tabY + 25, 70, 20,
            new StringTextComponent(selectedTab == 1 ? "> Mission" : "Mission"),
            btn -> { selectedTab = 1; this.func_231158_b_(field_230706_i_, field_230708_k_, field_230709_l_); }));

        // === BOTTOM BUTTONS ===
        this.func_230480_a_(new PlankButton(posX + 5, posY + 195, 65, 26,
            new StringTextComponent("Back"),
            btn -> { field_230706_i_.func_147108_a(null); }));

        // The label is read from onDuty when setup runs, so it shows the action that a click will
        // take.
        this.func_230480_a_(new PlankButton(posX + 78, posY + 195, 100, 26,
            new StringTextComponent(NavyClientData.onDuty ? "Go Off Duty" : "Report for Duty"),
            btn -> {
                // The packet goes out first, then the local flag is flipped and the button
                // relabelled in place, so the screen changes at once without waiting for a server
                // sync.
                ModNetwork.sendToServer(new CToggleDutyPacket());
                NavyClientData.onDuty = !NavyClientData.onDuty;
                btn.func_238482_a_(new StringTextComponent(NavyClientData.onDuty ? "Go Off Duty" : "Report for Duty"));
            }));

        // Mission action buttons
        if (NavyClientData.hasMission && NavyClientData.hasTarget) {
            // Teleport needs both an active mission and a target; like Give Up, it closes the
            // screen with func_147108_a(null) after sending.
            this.func_230480_a_(new PlankButton(posX + 183, posY + 195, 68, 26,
                new StringTextComponent("Teleport"),
                btn -> {
                    ModNetwork.sendToServer(new CMissionTeleportPacket());
                    field_230706_i_.func_147108_a(null);
                }));
        }
        if (NavyClientData.hasMission) {
            // Sits below Teleport in the same column, and its bottom edge at posY + 251 still
            // falls inside the 256-pixel board.
            this.func_230480_a_(new PlankButton(posX + 183, posY + 225, 68, 26,
                new StringTextComponent(TextFormatting.WHITE + "Give Up"),
                btn -> {
                    ModNetwork.sendToServer(new CGiveUpMissionPacket());
                    field_230706_i_.func_147108_a(null);
                }));
        }
    }

    /**
     * Each layer is pushed to a larger z (100, 200, 250) so later layers draw in front of earlier
     * ones; the buttons from super go last.
     */
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;

        // Board background
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, posX, posY, 0, 0, 256, 256);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0, 0.0, 100.0);
        // BLANK_NEW is drawn over the board at z 100 inside a push/pop pair, so the translation
        // does not carry over to later layers.
        func_238474_b_(matrixStack, posX, posY, 0, 0, 256, 256);
        matrixStack.func_227865_b_();

        // Marine watermark
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0, 0.0, 200.0);
        RenderSystem.enableBlend();
        // Tints the greyscale icon blue at alpha 0.2 for a faint watermark; the colour is reset to
        // opaque white below so later draws are not tinted.
        GL11.glColor4f(0.3f, 0.55f, 0.85f, 0.2f);
        float iconScale = 0.3f;
        // Translating before scaling lets the icon be drawn at 0,0; its scaled width is 256 * 0.3
        // = 76.8, so an offset of 128 - 38.4 centers it on the board.
        matrixStack.func_227861_a_(posX + 128 - 128 * iconScale, posY + 40, 0.0);
        matrixStack.func_227862_a_(iconScale, iconScale, iconScale);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.MARINE_ICON_GREYSCALE);
        func_238474_b_(matrixStack, 0, 0, 0, 0, 256, 256);
        GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
        matrixStack.func_227865_b_();

        // Content
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0, 0.0, 250.0);

        if (selectedTab == 0) {
            renderStatusTab(matrixStack, posX, posY, mouseX, mouseY);
        } else {
            renderMissionTab(matrixStack, posX, posY, mouseX, mouseY);
        }

        matrixStack.func_227865_b_();
        // Called after the pop so the buttons are not shifted by the content layer's z
        // translation.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    // ==================== STATUS TAB ====================

    private void renderStatusTab(MatrixStack matrixStack, int posX, int posY, int mouseX, int mouseY) {
        // Content starts 30 px in from the board's left edge, and rows step y down by fixed
        // amounts.
        int contentX = posX + 30;
        int y = posY + 38;

        // Header
        String title = "Navy Status";
        // Centers on the board's midline by taking half the string width from posX + 128; the
        // width is measured without the bold prefix.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            TextFormatting.BOLD + title,
            posX + 128 - this.field_230712_o_.func_78256_a(title) / 2, y, 0xFFFFFF);
        y += 18;

        // On Duty status
        String dutyStatus = NavyClientData.onDuty ? "On Duty" : "Off Duty";
        int dutyColor = NavyClientData.onDuty ? 0x55FF55 : 0x999999;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            dutyStatus, contentX, y, dutyColor);

        // Rank on the right side of the same line
        String rankDisplay = "Rank: " + rankName;
        // Right-aligns the rank so its text ends at posX + 226, the same right edge as the
        // separator.
        int rankX = posX + 226 - this.field_230712_o_.func_78256_a(rankDisplay);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            rankDisplay, rankX, y, 0xFFD700);
        y += 14;

        // Justice type
        JusticeType[] jTypes = JusticeType.values();
        // Clamps both ends, so an out-of-range synced ordinal falls back to the first or last
        // JusticeType.
        int jOrd = Math.max(0, Math.min(NavyClientData.justiceOrdinal, jTypes.length - 1));
        JusticeType justice = jTypes[jOrd];
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            justice.getDisplayName(), contentX, y, justice.getColor());
        y += 14;

        // Separator line
        func_238467_a_(matrixStack, contentX, y, posX + 226, y + 1, 0x44FFFFFF);
        y += 8;

        // === PROGRESS BAR ===
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            "Contribution", contentX, y, 0xAAAAAA);
        y += 12;

        int currentContrib = NavyClientData.contribution;
        // Contribution thresholds per rank, indexed like rankNamesArr
        int[] thresholds = {0, 50, 150, 350, 700, 1200, 2000, 3500, 3500, 3500};
        // The last three thresholds are equal, so from index 7 upward the lower and upper bounds
        // of a rank's band are both 3500.
        String[] rankNamesArr = {"Chore Boy", "Seaman", "Petty Officer", "Lieutenant",
            "Commander", "Captain", "Commodore", "Vice Admiral", "Admiral", "Fleet Admiral"};

        // Taken from the synced rank ordinal, clamped to the known ranks, so it does not depend
        // on the client language.
        int rankIndex = Math.max(0, Math.min(NavyClientData.rankOrdinal, rankNamesArr.length - 1));

        // The band runs from the current rank's threshold to the next one; e.g. index 3
        // (Lieutenant) gives 350 to 700 with "Commander" next.
        int prevThreshold = thresholds[rankIndex];
        int nextThreshold;
        String nextRankName;
        // Indexes 8 and 9 set both bounds to the same value, so the bar stays empty unless the
        // 3500 override below applies.
        if (rankIndex >= 8) {
            // Admiral or Fleet Admiral - no further rank to reach
            nextThreshold = thresholds[rankIndex];
            nextRankName = "Max";
        } else if (rankIndex < thresholds.length - 1) {
            nextThreshold = thresholds[rankIndex + 1];
            nextRankName = rankNamesArr[rankIndex + 1];
        } else {
            nextThreshold = thresholds[thresholds.length - 1];
            nextRankName = "Max";
        }

        int barWidth = 190;
        int barHeight = 8;

        // Bar background
        func_238467_a_(matrixStack, contentX - 1, y - 1, contentX + barWidth + 1, y + barHeight + 1, 0xFF000000);
        func_238467_a_(matrixStack, contentX, y, contentX + barWidth, y + barHeight, 0xFF222222);

        // Bar fill
        float progress = 0;
        // Skips the division when both bounds are equal; e.g. 500 at Lieutenant gives (500 - 350)
        // / (700 - 350) = 0.43, clamped to 0..1.
        if (nextThreshold > prevThreshold) {
            progress = (float)(currentContrib - prevThreshold) / (float)(nextThreshold - prevThreshold);
            progress = Math.min(1.0f, Math.max(0.0f, progress));
        }
        // Reaching the last threshold fills the bar whatever the rank index, which covers the
        // ranks whose bounds are equal.
        if (currentContrib >= thresholds[thresholds.length - 1]) {
            progress = 1.0f;
        }

        // Truncates toward zero, so 0.43 gives (int)(190 * 0.43) = 81 px, and a tiny fraction
        // draws no fill.
        int fillWidth = (int)(barWidth * progress);
        if (fillWidth > 0) {
            func_238467_a_(matrixStack, contentX, y, contentX + fillWidth, y + barHeight, 0xFF00AAAA);
        }

        // Contribution text on the bar
        String barText = currentContrib + " / " + nextThreshold;
        // At or past the top threshold the "current / next" text becomes "(Max)", since no next
        // rank exists.
        if (currentContrib >= thresholds[thresholds.length - 1]) barText = currentContrib + " (Max)";
        // Centered over the bar's midpoint and drawn at the bar's own y, so it sits on top of the
        // fill.
        int barTextX = contentX + barWidth / 2 - this.field_230712_o_.func_78256_a(barText) / 2;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            barText, barTextX, y, 0xFFFFFF);

        y += barHeight + 4;

        // Next rank info
        String nextLabel = "Next: " + nextRankName;
        // Replaces the next-rank label at the top threshold; it is right-aligned to the bar's end.
        if (currentContrib >= thresholds[thresholds.length - 1]) nextLabel = "Max Rank";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            nextLabel, contentX + barWidth - this.field_230712_o_.func_78256_a(nextLabel), y, 0x999999);

        // Missions count on the left
        String missionsText = "Missions: " + NavyClientData.totalMissions;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            missionsText, contentX, y, 0x999999);
        y += 18;

        // === RANK-UP NOTIFICATION ===
        if (NavyClientData.rankUpReady) {
            // The gold box is 24 px tall so it covers both lines of the notice, with 12 px between
            // them.
            func_238467_a_(matrixStack, contentX - 2, y - 2, posX + 228, y + 22, 0x33FFD700);
            String rankUpMsg = "RANK-UP AVAILABLE";
            int rankUpMsgX = posX + 128 - this.field_230712_o_.func_78256_a(rankUpMsg) / 2;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                rankUpMsg, rankUpMsgX, y, 0xFFD700);
            y += 12;
            String reportMsg = "Report to the Marine Instructor";
            int reportMsgX = posX + 128 - this.field_230712_o_.func_78256_a(reportMsg) / 2;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                reportMsg, reportMsgX, y, 0xBBBBBB);
        }

        // === ADMIRAL CODENAME ===
        if (NavyClientData.isAdmiral && !NavyClientData.admiralCodename.isEmpty()) {
            // Shown only for an admiral with a non-empty codename; y moves on so the candidate
            // block below cannot overlap it.
            y += 4;
            String codenameDisplay = "Codename: " + NavyClientData.admiralCodename;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                codenameDisplay, posX + 128 - this.field_230712_o_.func_78256_a(codenameDisplay) / 2, y, 0xFFD700);
            y += 14;
        }

        // === ADMIRAL CANDIDATE STATUS ===
        if (NavyClientData.isAdmiralCandidate && !NavyClientData.isAdmiral) {
            // The candidate block is skipped once isAdmiral is set; the star total shown is always
            // "/ 8".
            y += 4;
            func_238467_a_(matrixStack, contentX - 2, y - 2, posX + 228, y + 26, 0x22FFD700);

            String candidateLabel = "Admiral Candidate";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                candidateLabel, posX + 128 - this.field_230712_o_.func_78256_a(candidateLabel) / 2, y, 0xFFD700);
            y += 12;

            // Stars
            String starsText = "Stars: " + NavyClientData.admiralStars + " / " + 8;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                starsText, posX + 128 - this.field_230712_o_.func_78256_a(starsText) / 2, y, 0xAAAAAA);
        }
    }

    // ==================== MISSION TAB ====================

    private void renderMissionTab(MatrixStack matrixStack, int posX, int posY, int mouseX, int mouseY) {
        // Starts higher than the status tab (posY + 32) so the offer header lands at posY + 58.
        int contentX = posX + 30;
        int y = posY + 32;

        // Header
        String title = "Current Mission";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            TextFormatting.BOLD + title,
            posX + 128 - this.field_230712_o_.func_78256_a(title) / 2, y, 0xFFFFFF);
        y += 18;

        // Separator
        func_238467_a_(matrixStack, contentX, y, posX + 226, y + 1, 0x44FFFFFF);
        y += 8;

        // === OFFER SCREEN ===
        if (!NavyClientData.hasMission && NavyClientData.offerCount > 0) {
            // The y passed here places only the header and timer; the rows themselves are placed
            // by offerListY.
            renderOffers(matrixStack, posX, posY, contentX, y, mouseX, mouseY);

        // === ACTIVE MISSION ===
        } else if (NavyClientData.hasMission) {
            // Mission name
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.BOLD + NavyClientData.missionName, contentX, y, 0xFFFFFF);
            y += 16;

            // Description (word-wrapped)
            List<String> lines = wrapText(NavyClientData.missionDesc, 190);
            // Each wrapped line takes 11 px, so a longer description pushes the coordinates and
            // progress further down.
            for (String line : lines) {
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    line, contentX, y, 0xBBBBBB);
                y += 11;
            }
            y += 6;

            // Target coordinates
            if (NavyClientData.hasTarget) {
                // Only X and Z are shown, and the distance below also uses just these two axes.
                String coordText = "Target: X:" + NavyClientData.targetX + " Z:" + NavyClientData.targetZ;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    coordText, contentX, y, 0xFFFF55);

                // Distance if player available
                if (field_230706_i_.field_71439_g != null) {
                    double dx = NavyClientData.targetX - field_230706_i_.field_71439_g.func_226277_ct_();
                    double dz = NavyClientData.targetZ - field_230706_i_.field_71439_g.func_226281_cx_();
                    // Truncated to whole blocks, e.g. differences of 30 and 40 give sqrt(900 +
                    // 1600) = 50.
                    int dist = (int) Math.sqrt(dx * dx + dz * dz);
                    String distText = "(" + dist + " blocks)";
                    WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                        distText, contentX + this.field_230712_o_.func_78256_a(coordText) + 6, y, 0x999999);
                }
                y += 16;
            }

            // Progress / Wave info
            if (NavyClientData.totalWaves > 0) {
                // currentWave is shown plus one while the bar uses it unchanged, so index 1 of 4
                // reads "Wave 2 of 4" with a bar 0.25 full, about 47 px.
                String waveText = "Wave " + (NavyClientData.currentWave + 1) + " of " + NavyClientData.totalWaves;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    waveText, contentX, y, 0x55FFFF);

                // Wave progress bar
                int mBarY = y + 12;
                int mBarW = 190;
                int mBarH = 4;
                // The totalWaves > 0 check above keeps this from dividing by zero.
                float mProgress = (float) NavyClientData.currentWave / NavyClientData.totalWaves;
                func_238467_a_(matrixStack, contentX, mBarY, contentX + mBarW, mBarY + mBarH, 0x44FFFFFF);
                func_238467_a_(matrixStack, contentX, mBarY, contentX + (int)(mBarW * mProgress), mBarY + mBarH, 0xFF55FFFF);
            } else if (NavyClientData.targetCount > 0) {
                String progressText = "Progress: " + NavyClientData.progress + " / " + NavyClientData.targetCount;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    progressText, contentX, y, 0x55FFFF);

                // Progress bar
                int mBarY = y + 12;
                int mBarW = 190;
                int mBarH = 4;
                // Like the wave bar, e.g. 3 of 10 gives (int)(190 * 0.3) = 57 px over the faint
                // full-width track.
                float mProgress = (float) NavyClientData.progress / NavyClientData.targetCount;
                func_238467_a_(matrixStack, contentX, mBarY, contentX + mBarW, mBarY + mBarH, 0x44FFFFFF);
                func_238467_a_(matrixStack, contentX, mBarY, contentX + (int)(mBarW * mProgress), mBarY + mBarH, 0xFF55FFFF);
            }

        // === NO MISSION ===
        } else {
            // With no mission and no offers, the message depends only on the local duty flag.
            int centerX = posX + 128;

            if (NavyClientData.onDuty) {
                y += 30;
                String waitMsg = "Awaiting orders";
                int waitX = centerX - this.field_230712_o_.func_78256_a(waitMsg) / 2;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    waitMsg, waitX, y, 0x777777);

                // Animated dots
                int dots = (int)((System.currentTimeMillis() / 500) % 4);
                String dotStr = "";
                for (int d = 0; d < dots; d++) dotStr += ".";
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    dotStr, waitX + this.field_230712_o_.func_78256_a(waitMsg) + 2, y, 0x777777);
            } else {
                y += 20;
                String offMsg = "You are currently off duty.";
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    offMsg, centerX - this.field_230712_o_.func_78256_a(offMsg) / 2, y, 0x777777);
                y += 14;
                String hintMsg = "Report for duty to receive missions.";
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    hintMsg, centerX - this.field_230712_o_.func_78256_a(hintMsg) / 2, y, 0x555555);
            }
        }
    }

    // ==================== HELPERS ====================

    private List<String> wrapText(String text, int maxWidth) {
        // Greedy word wrap on single spaces: words are added until the measured width would pass
        // maxWidth, then a new line starts.
        List<String> lines = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();
        for (String word : text.split(" ")) {
            String test = currentLine.length() > 0 ? currentLine + " " + word : word;
            // The non-empty check lets a single word wider than maxWidth take a whole line unsplit
            // instead of producing an empty line.
            if (this.field_230712_o_.func_78256_a(test) > maxWidth && currentLine.length() > 0) {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder(word);
            } else {
                if (currentLine.length() > 0) currentLine.append(" ");
                currentLine.append(word);
            }
        }
        // Flushes the last line; an empty input splits to one empty word, nothing is appended, and
        // the list comes back empty.
        if (currentLine.length() > 0) lines.add(currentLine.toString());
        return lines;
    }

    /**
     * Each row's box runs from entryY - 2 to entryY + 24, so rows 30 px apart leave a 4 px gap;
     * rendering and clicks both use this value.
     */
    private static final int OFFER_ENTRY_HEIGHT = 30;

    /**
     * The header offset comes from renderMissionTab's steps, 32 + 18 + 8 = 58, with the timer
     * drawn 12 px below it.
     */
    private int offerListY(int posY) {
        // Top of the offer list, shared by rendering and click handling. It sits below the
        // header (posY + 58) and the timer line (posY + 70).
        return posY + 84;
    }

    /**
     * Reads offerNames and offerAffinities by index up to offerCount, so both arrays need at least
     * that many entries.
     */
    private void renderOffers(MatrixStack matrixStack, int posX, int posY, int contentX, int y, int mouseX, int mouseY) {
        // Header
        String header = "Choose Your Mission";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            header, posX + 128 - this.field_230712_o_.func_78256_a(header) / 2, y, 0xFFD700);
        long remainingMs = NavyClientData.offerExpiresAt - System.currentTimeMillis();
        // Negative time left shows as 0; e.g. 9500 ms gives 9 s, which is at most 10 and so is
        // drawn in red.
        int seconds = (int) Math.max(0, remainingMs / 1000);
        String timer = seconds + "s remaining";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
            timer, posX + 128 - this.field_230712_o_.func_78256_a(timer) / 2, y + 12, seconds <= 10 ? 0xFF5555 : 0x999999);

        int listY = offerListY(posY);

        for (int i = 0; i < NavyClientData.offerCount; i++) {
            int entryY = listY + i * OFFER_ENTRY_HEIGHT;
            // The same rectangle is used for the click test, so a highlighted row is exactly the
            // row a click would select.
            boolean hovered = mouseX >= contentX - 2 && mouseX <= posX + 228
                && mouseY >= entryY - 2 && mouseY <= entryY + OFFER_ENTRY_HEIGHT - 6;

            func_238467_a_(matrixStack, contentX - 2,  entryY - 2,  posX + 228, entryY + OFFER_ENTRY_HEIGHT - 6,
                hovered ? 0x44FFD700 : 0x22FFFFFF);

            // Mission name
            String name = NavyClientData.offerNames[i];
            // The formatting prefix sets the colour, gold when hovered and white otherwise, so the
            // fixed colour argument does not decide it.
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                (hovered ? TextFormatting.GOLD : TextFormatting.WHITE) + name,
                contentX + 4, entryY + 2, 0xFFFFFFFF);

            // Affinity
            String affinity = NavyClientData.offerAffinities[i];
            // The affinity must match a JusticeType constant name exactly; a null or empty one
            // prints "No affinity".
            if (affinity != null && !affinity.isEmpty()) {
                try {
                    // An unknown name throws IllegalArgumentException, which is swallowed, so that
                    // row simply has no affinity line.
                    JusticeType jt = JusticeType.valueOf(affinity);
                    WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                        jt.getDisplayName() + " (x2)",
                        contentX + 4, entryY + 13, jt.getColor());
                } catch (IllegalArgumentException ignored) {}
            } else {
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    "No affinity", contentX + 4, entryY + 13, 0x777777);
            }
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Only a left click on the mission tab with no active mission and some offers can pick
        // one; the geometry is worked out as in rendering.
        if (button == 0 && selectedTab == 1 && !NavyClientData.hasMission && NavyClientData.offerCount > 0) {
            int posX = (this.field_230708_k_ - 256) / 2;
            int posY = (this.field_230709_l_ - 256) / 2;
            int contentX = posX + 30;
            int listY = offerListY(posY);

            for (int i = 0; i < NavyClientData.offerCount; i++) {
                int entryY = listY + i * OFFER_ENTRY_HEIGHT;
                if (mouseX >= contentX - 2 && mouseX <= posX + 228
                    && mouseY >= entryY - 2 && mouseY <= entryY + OFFER_ENTRY_HEIGHT - 6) {
                    // Sends the row index; setting offerCount to 0 on the client hides the list at
                    // once and stops further clicks from matching.
                    ModNetwork.sendToServer(new CSelectMissionPacket(i));
                    NavyClientData.offerCount = 0;
                    return true;
                }
            }
        }
        // Clicks that hit no row, and all other clicks, go to super so the buttons still respond.
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231177_au__() { return false; }
}
