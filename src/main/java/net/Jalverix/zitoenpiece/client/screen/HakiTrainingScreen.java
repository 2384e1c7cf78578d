package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingSlot;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.Jalverix.zitoenpiece.network.CAbandonTrainingPacket;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.MainWindow;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * <b>Active Training</b> panel.
 *
 * <p>A small parchment-styled modal that lists everything the player is
 * currently training toward, with per-slot buttons that open the
 * {@link TrainingTasksScreen} or cancel the training.
 *
 * <p>Pure client UI. Cancelling goes through {@link CAbandonTrainingPacket}.
 */
public class HakiTrainingScreen extends Screen {

    // ======================================================================
    // Layout constants
    // ======================================================================

    /** Total screen size for the parchment panel. */
    private static final int PANEL_W = 250;
    private static final int PANEL_H = 230;

    /** Inner card width / height. */
    private static final int CARD_W = 200;
    private static final int CARD_H = 72;

    /** Vertical gap between active-training cards. */
    private static final int CARD_GAP = 8;

    /** Scroll viewport bounds (relative to {@link #panelTop}). */
    private static final int VIEWPORT_TOP_OFFSET = 54;
    private static final int VIEWPORT_BOTTOM_OFFSET = 132;

    // Colors ( ARGB for fill, RGB for drawString )
    private static final int COLOR_TITLE        = 0xFFFFFF;
    private static final int COLOR_SUBHEADING   = 0xCCCCCC;
    private static final int COLOR_TOKEN_INFO   = 0xE8C36A;
    private static final int COLOR_PCT_LABEL    = 0xFFFFFF;
    private static final int COLOR_DIVIDER      = 0xAA6B4A2A;
    private static final int COLOR_SCROLL_BG    = 0x44000000;
    private static final int COLOR_SCROLL_FG    = 0xAA6B4A2A;

    // Tier accents
    private static final int COLOR_TIER_T1 = 0x55FF55;
    private static final int COLOR_TIER_T2 = 0x5599FF;
    private static final int COLOR_TIER_T3 = 0xFFD700;

    // ======================================================================
    // State
    // ======================================================================

    private ITrainingData trainingData;
    private int maxSlots;

    private int panelLeft;
    private int panelTop;

    /** Scroll state for the active-training list. */
    private float scrollOffset = 0f;
    private float maxScroll    = 0f;

    // ======================================================================
    // Construction
    // ======================================================================

    public HakiTrainingScreen() {
        super(new StringTextComponent("Active Training"));
    }

    public static void open() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null) mc.func_147108_a(new HakiTrainingScreen());
    }

    // ======================================================================
    // Color helpers
    // ======================================================================

    /**
     * <p>Selects the progress-bar fill colour for the given fraction
     * (0..1). Packed ARGB ints.
     */
    private static int colorForProgress(float p) {
        // Anything from 0.99 upward counts as complete, so a bar that is visually full is drawn
        // gold.
        if (p >= 0.99f) return 0xFFFFD700; // gold (complete)
        if (p >= 0.75f) return 0xFF55FF55; // green
        if (p >= 0.50f) return 0xFFAAFF55; // lime
        if (p >= 0.25f) return 0xFFFFFF55; // yellow
        return 0xFFFF8855;                 // orange (early)
    }

    private static String tierLabelFor(RequirementTier tier) {
        switch (tier) {
            case UNLOCK: return "Awakened";
            case T2:     return "Advanced";
            case T3:     return "Mastered";
            default:     return tier.name();
        }
    }

    private static int tierColorFor(RequirementTier tier) {
        switch (tier) {
            case UNLOCK: return COLOR_TIER_T1;
            case T2:     return COLOR_TIER_T2;
            case T3:     return COLOR_TIER_T3;
            default:     return COLOR_SUBHEADING;
        }
    }

    /** Strips a "TAB: " prefix from a registry displayName; falls back to id. */
    private static String lookupDisplayName(String abilityId) {
        if (abilityId == null) return "?";
        HakiTalent t = ModHakiTalents.get(abilityId);
        if (t == null) return abilityId;
        String name = t.getDisplayName().getString();
        // Removes everything up to the first ": ", so "Tab: Name" becomes "Name". A name without
        // it is returned whole.
        int colon = name.indexOf(": ");
        return colon < 0 ? name : name.substring(colon + 2);
    }

    // ======================================================================
    // Init
    // ======================================================================

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        Minecraft mc = this.field_230706_i_;
        // Without a player no layout or buttons are set up. trainingData stays null, so render
        // shows the empty state and tick does nothing.
        if (mc == null || mc.field_71439_g == null) return;

        PlayerEntity player = mc.field_71439_g;
        this.trainingData = TrainingDataCapability.get(player);
        this.maxSlots = ITrainingData.getMaxSlotsFor(player);

        // Panel centred on screen
        this.panelLeft = (this.field_230708_k_ - PANEL_W) / 2;
        this.panelTop  = (this.field_230709_l_ - PANEL_H) / 2;

        recomputeMaxScroll();
        rebuildButtons();
    }

    private void recomputeMaxScroll() {
        if (trainingData == null) {
            this.maxScroll = 0f;
            return;
        }
        int count = trainingData.getActiveTrainingCount();
        // Cards plus the gaps between them. 3 cards give 3*72 + 2*8 = 232. With the 78 px viewport
        // (132 - 54), maxScroll is 154. Zero cards give 0.
        int totalH = count * CARD_H + Math.max(0, count - 1) * CARD_GAP;
        int viewportH = viewportBottom() - viewportTop();
        this.maxScroll = Math.max(0f, totalH - viewportH);
        // Clamps the offset after the list shrinks, so the view never sits past the new end.
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    }

    private int viewportTop() {
        return panelTop + VIEWPORT_TOP_OFFSET;
    }

    private int viewportBottom() {
        return panelTop + VIEWPORT_BOTTOM_OFFSET;
    }

    /**
     * Re-installs every button. Called on init, from tick whenever the
     * active slot count changes, and after a cancel.
     *
     * <p>The per-card buttons are created at x=y=0 and positioned each
     * frame by {@link #updateCancelButtonStates()}.
     */
    private void rebuildButtons() {
        // Both widget lists are emptied before re-adding. Otherwise each rebuild would stack
        // duplicate buttons and shift the index scheme that updateCancelButtonStates relies on.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        // Back to the abilities screen
        this.func_230480_a_(new Button(
                panelLeft + PANEL_W / 2 - 45, panelTop + PANEL_H - 32,
                90, 18,
                new StringTextComponent("Abilities"),
                btn -> Minecraft.func_71410_x().func_147108_a(new HakiScreen())));

        // With no training data only the Abilities button exists.
        if (trainingData == null) return;

        // Button 0 is "Abilities"; each slot then adds a "Tasks" and a
        // "Cancel" button, in that order. Their x/y/visible are recomputed
        // at render time based on the current scroll offset.
        for (TrainingSlot slot : trainingData.getActiveTrainings()) {
            // Captured per iteration so each lambda refers to its own slot.
            final String abilityId = slot.abilityId;
            final TrainingSlot capturedSlot = slot;
            this.func_230480_a_(new Button(0, 0, 48, 14,
                    new StringTextComponent(TextFormatting.YELLOW + "Tasks"),
                    btn -> Minecraft.func_71410_x().func_147108_a(
                            new TrainingTasksScreen(this, capturedSlot))));
            this.func_230480_a_(new Button(0, 0, 48, 14,
                    new StringTextComponent(TextFormatting.RED + "Cancel"),
                    btn -> {
                        // The rebuild reads trainingData as it stands now. The tick count check
                        // rebuilds again once the active count actually differs.
                        ModNetwork.sendToServer(new CAbandonTrainingPacket(abilityId));
                        rebuildButtons();
                        recomputeMaxScroll();
                    }));
        }
    }

    // Per-frame button positioning. Buttons only take x/y at construction,
    // so we mutate them every frame to make the Tasks/Cancel pair follow
    // the card as it scrolls, and hide them outside the viewport.
    private void updateCancelButtonStates() {
        if (trainingData == null) return;
        // Each active slot contributes 2 buttons in render order. We match
        // them up to the slot's row by walking the same loop as render.
        int cardX = panelLeft + (PANEL_W - CARD_W) / 2;
        int viewTop = viewportTop();
        int viewBottom = viewportBottom();
        // Same float start and step as the card loop in render, so buttons stay aligned with their
        // cards.
        float cardY = viewTop - scrollOffset;
        int slotIdx = 0;
        for (TrainingSlot slot : trainingData.getActiveTrainings()) {
            // Button 0 is "Abilities", so slot n owns buttons 1 + 2n (Tasks) and 2 + 2n (Cancel).
            // Slot 0 uses 1 and 2, and slot 2 uses 5 and 6. This only holds while rebuildButtons
            // adds them in exactly that order.
            int tasksIdx = 1 + slotIdx * 2;     // button 0 is "Abilities"
            int cancelIdx = tasksIdx + 1;
            // Stops if the list holds fewer buttons than there are active slots, which happens
            // when the count changed since the last rebuild. The next tick rebuilds the list.
            if (cancelIdx >= this.field_230710_m_.size()) break;
            net.minecraft.client.gui.widget.button.Button tasksBtn =
                    (net.minecraft.client.gui.widget.button.Button) this.field_230710_m_.get(tasksIdx);
            net.minecraft.client.gui.widget.button.Button cancelBtn =
                    (net.minecraft.client.gui.widget.button.Button) this.field_230710_m_.get(cancelIdx);
            // Card top + 72 - 22 = card top + 50. The 14 px tall button then ends 8 px above the
            // card's bottom edge.
            int btnY = (int) (cardY + CARD_H - 18 - 4);
            // Right-aligned pair: Cancel is 48 wide with a 6 px margin, and Tasks sits a further
            // 52 px left. With cardX = panelLeft + 25, Cancel is at panelLeft + 171 and Tasks at
            // panelLeft + 119.
            int tasksX = cardX + CARD_W - 48 - 6 - 48 - 4;
            int cancelX = cardX + CARD_W - 48 - 6;
            tasksBtn.field_230690_l_ = tasksX;
            tasksBtn.field_230691_m_ = btnY;
            cancelBtn.field_230690_l_ = cancelX;
            cancelBtn.field_230691_m_ = btnY;
            // Both flags come from one test, so a button is shown and usable only when it lies
            // entirely inside the viewport. Partially clipped buttons are hidden rather than cut.
            boolean inViewport = btnY >= viewTop && btnY + 14 <= viewBottom;
            tasksBtn.field_230694_p_  = inViewport;
            tasksBtn.field_230693_o_  = inViewport;
            cancelBtn.field_230694_p_ = inViewport;
            cancelBtn.field_230693_o_ = inViewport;
            cardY += CARD_H + CARD_GAP;
            slotIdx++;
        }
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        if (trainingData == null) return;
        // If the active-training count changed, refresh.
        int expectedButtons = 1 + trainingData.getActiveTrainingCount() * 2;
        if (this.field_230710_m_.size() != expectedButtons) {
            rebuildButtons();
            recomputeMaxScroll();
        }
    }

    // ======================================================================
    // Mouse wheel scroll inside the active list
    // ======================================================================

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (mouseX < panelLeft || mouseX > panelLeft + PANEL_W
                || mouseY < panelTop || mouseY > panelTop + PANEL_H) {
            return super.func_231043_a_(mouseX, mouseY, delta);
        }
        // When the content fits, the wheel is left to the superclass instead of being consumed.
        if (maxScroll <= 0) return super.func_231043_a_(mouseX, mouseY, delta); // fits inside viewport
        // 18 px per wheel notch. A positive delta moves the list back toward the top.
        scrollOffset = (float) (scrollOffset - delta * 18);
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        return true;
    }

    // ======================================================================
    // Render
    // ======================================================================

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(ms);

        // Board texture backdrop.
        this.field_230706_i_.func_110434_K()
                .func_110577_a(ModResources.BOARD);
        func_238474_b_(ms, panelLeft, panelTop, 0, 0, 256, 256);

        // Overlay texture drawn above the board.
        this.field_230706_i_.func_110434_K()
                .func_110577_a(ModResources.BLANK_NEW);
        // The overlay is blitted 100 higher in z so it lands above the board. The offset is then
        // removed so later blits use the original z.
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(ms, panelLeft, panelTop, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        // Position the per-card Tasks/Cancel buttons so they follow the
        // scroll offset before vanilla paints them.
        updateCancelButtonStates();

        ms.func_227860_a_();
        // Header and cards draw at z 250, above both textures. This is undone by the pop below.
        ms.func_227861_a_(0, 0, 250);

        renderHeader(ms);

        if (trainingData == null || trainingData.getActiveTrainingCount() == 0) {
            renderEmptyState(ms);
        } else {
            // Each card paints inside a scissor rect that matches the scroll
            // viewport, so cards are clipped at the viewport edges.
            enableScissor(viewportTop(), viewportBottom());
            // The finally block guarantees the scissor test is turned off even if a card throws.
            // Otherwise it would clip the rest of the frame.
            try {
                int cardX = panelLeft + (PANEL_W - CARD_W) / 2;
                float cardY = viewportTop() - scrollOffset;
                for (TrainingSlot slot : trainingData.getActiveTrainings()) {
                    renderSlotCard(ms, cardX, (int) cardY, slot);
                    cardY += CARD_H + CARD_GAP;
                }
            } finally {
                disableScissor();
            }
            // Scroll indicator if content overflows.
            if (maxScroll > 0) {
                renderScrollbar(ms);
            }
        }

        ms.func_227865_b_();

        ms.func_227860_a_();
        // Buttons are painted at z 300, above the cards they sit on.
        ms.func_227861_a_(0, 0, 300);
        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
        ms.func_227865_b_();
    }

    private void renderHeader(MatrixStack ms) {
        int headerX = panelLeft + 30;
        int headerY = panelTop + 28;
        WyHelper.drawStringWithBorder(this.field_230712_o_, ms, "Training", headerX, headerY,
                COLOR_TITLE);

        // Slot count on the right side of the header.
        if (trainingData != null) {
            String slotInfo = trainingData.getActiveTrainingCount() + " / " + maxSlots;
            int slotX = panelLeft + PANEL_W - 30 - this.field_230712_o_.func_78256_a(slotInfo);
            WyHelper.drawStringWithBorder(this.field_230712_o_, ms, slotInfo, slotX, headerY,
                    COLOR_SUBHEADING);
        }
        // Divider under the heading
        func_238467_a_(ms, panelLeft + 28, panelTop + 46, panelLeft + PANEL_W - 28, panelTop + 47,
                COLOR_DIVIDER);
    }

    private void renderEmptyState(MatrixStack ms) {
        String line1 = "You're not training anything yet.";
        String line2 = "Visit a trainer or open Haki Talents.";
        int centerX = panelLeft + PANEL_W / 2;
        WyHelper.drawStringWithBorder(this.field_230712_o_, ms, line1,
                centerX - this.field_230712_o_.func_78256_a(line1) / 2,
                panelTop + 100,
                COLOR_TITLE);
        WyHelper.drawStringWithBorder(this.field_230712_o_, ms, line2,
                centerX - this.field_230712_o_.func_78256_a(line2) / 2,
                panelTop + 118,
                COLOR_SUBHEADING);
    }

    private void renderSlotCard(MatrixStack ms, int x, int y, TrainingSlot slot) {
        // Card backdrop - translucent dark fill with 1-px top and bottom edges.
        func_238467_a_(ms, x, y, x + CARD_W, y + CARD_H, 0x22000000);
        func_238467_a_(ms, x,         y,         x + CARD_W,     y + 1,        0x80000000);
        func_238467_a_(ms, x,         y + CARD_H - 1, x + CARD_W, y + CARD_H,  0x80000000);

        // Row 1 - display name (left) and tier badge (right).
        int row1Y = y + 6;
        String displayName = lookupDisplayName(slot.abilityId);
        WyHelper.drawStringWithBorder(this.field_230712_o_, ms,
                TextFormatting.AQUA + displayName,
                x + 8, row1Y, COLOR_TITLE);
        if (slot.tier != null) {
            String tierLabel = tierLabelFor(slot.tier);
            int tierColor = tierColorFor(slot.tier);
            int tierX = x + CARD_W - 8 - this.field_230712_o_.func_78256_a(tierLabel);
            WyHelper.drawStringWithBorder(this.field_230712_o_, ms, tierLabel, tierX, row1Y,
                    tierColor);
        }
        // Inset divider between title and stats row.
        func_238467_a_(ms, x + 8, y + 19, x + CARD_W - 8, y + 20, COLOR_DIVIDER);

        // Row 2 - stats: tokens paid and progress %.
        int row2Y = y + 25;
        String tokens = "Tokens paid: " + slot.tokensPaid;
        WyHelper.drawStringWithBorder(this.field_230712_o_, ms, tokens, x + 8, row2Y, COLOR_TOKEN_INFO);

        // Clamped to 0..1 so the fill never overruns the bar and the percentage stays within
        // 0..100.
        float p = Math.max(0f, Math.min(1f, slot.getProgress()));
        // Truncates, so 0.999 shows as 99%.
        String pct = "Progress: " + (int) (p * 100) + "%";
        int pctX = x + CARD_W - 8 - this.field_230712_o_.func_78256_a(pct);
        WyHelper.drawStringWithBorder(this.field_230712_o_, ms, pct, pctX, row2Y, COLOR_PCT_LABEL);

        // Progress bar.
        int barLeft = x + 8;
        int barRight = x + CARD_W - 8;
        int barTop = y + 38;
        int barHeight = 10;
        int barWidth = barRight - barLeft;
        func_238467_a_(ms, barLeft - 1, barTop - 1, barRight + 1, barTop + barHeight + 1, 0xFF000000);
        func_238467_a_(ms, barLeft, barTop, barRight, barTop + barHeight, 0xFF1A1A1A);
        int fillWidth = (int) (barWidth * p);
        int barColor = colorForProgress(p);
        // Progress of 0 (or below one pixel) draws only the empty bar.
        if (fillWidth > 0) {
            func_238467_a_(ms, barLeft, barTop, barLeft + fillWidth, barTop + barHeight, barColor);
        }

        // Note: Tasks/Cancel buttons were positioned by updateCancelButtonStates(),
        // which runs before the superclass render paints them.
    }

    // ======================================================================
    // Scroll indicator
    // ======================================================================

    private void renderScrollbar(MatrixStack ms) {
        int trackX = panelLeft + PANEL_W - 20;
        int trackTop = viewportTop() + 2;
        int trackBottom = viewportBottom() - 2;
        int trackH = trackBottom - trackTop;
        func_238467_a_(ms, trackX, trackTop, trackX + 4, trackBottom, COLOR_SCROLL_BG);
        // Thumb size scales with content vs. viewport.
        int viewportH = viewportBottom() - viewportTop();
        // Only reached while maxScroll > 0, so maxScroll + viewportH is the full content height
        // and the divisions below never divide by zero. With content 232, viewport 78 and track
        // 74, the thumb is 78/232*74 ≈ 24 px.
        int totalH = (int) (maxScroll + viewportH);
        int thumbH = Math.max(12, (int) ((float) viewportH / totalH * trackH));
        int thumbMaxY = trackBottom - thumbH;
        // The thumb moves linearly from trackTop (offset 0) to thumbMaxY (offset maxScroll).
        int thumbY = trackTop + (int) ((scrollOffset / maxScroll) * (thumbMaxY - trackTop));
        func_238467_a_(ms, trackX, thumbY, trackX + 4, thumbY + thumbH, COLOR_SCROLL_FG);
    }

    // ======================================================================
    // Scissor helpers
    // ======================================================================

    private void enableScissor(int top, int bottom) {
        MainWindow window = Minecraft.func_71410_x().func_228018_at_();
        double scale = window.func_198100_s();
        int windowHeight = window.func_198091_l();
        // Spans the full screen width, so clipping is vertical only.
        int scissorX = 0;
        // Scissor y is measured from the bottom in GL coordinates.
        int scissorY = (int) (windowHeight - bottom * scale);
        int scissorW = (int) (this.field_230708_k_ * scale);
        int scissorH = (int) ((bottom - top) * scale);
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(scissorX, scissorY, scissorW, scissorH);
    }

    private void disableScissor() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    public boolean func_231177_au__() {
        return false; // never pauses the game
    }
}
