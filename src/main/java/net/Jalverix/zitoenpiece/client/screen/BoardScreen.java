package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Shared framework for board-style screens.
 *
 * It draws the shared board texture with a centered header, and adds scrolling
 * text rows clipped to the content area so long text stays on the board. All
 * row coordinates are virtual content pixels (0..contentLength), translated by
 * the current scroll.
 */
@OnlyIn(Dist.CLIENT)
public abstract class BoardScreen extends Screen {

    protected static final int BOARD_SIZE = 256;

    protected static final int HEADER_Y = 14;      // y within the board header (centered title)
    protected static final int CONTENT_TOP = 30;   // viewport top within the board
    protected static final int CONTENT_BOTTOM = 170;// viewport bottom within the board
    protected static final int CONTENT_LEFT = 28;
    protected static final int CONTENT_RIGHT = 228;
    protected static final int FOOTER_Y = 212;     // footer y within the board
    protected static final int ROW = 12;          // vertical spacing for text rows

    protected static final int GOLD = 0xFFD700;
    protected static final int WHITE = 0xFFFFFF;
    protected static final int LABEL = 0xAAAAAA;
    protected static final int DIM = 0x777777;
    protected static final int RED = 0xFF5555;

    private int scroll = 0;
    private int contentLength = 0;

    protected BoardScreen(ITextComponent title) {
        super(title);
    }

    /**
     * Centers the 256-px board; e.g. a 427-wide screen gives (427 - 256) / 2 = 85. An odd
     * remainder rounds down.
     */
    protected int left() {
        return (this.field_230708_k_ - BOARD_SIZE) / 2;
    }

    protected int top() {
        return (this.field_230709_l_ - BOARD_SIZE) / 2;
    }

    protected int centerX() {
        return left() + BOARD_SIZE / 2;
    }

    protected int contentX() {
        return left() + CONTENT_LEFT;
    }

    protected int contentRightX() {
        return left() + CONTENT_RIGHT;
    }

    protected int contentWidth() {
        return CONTENT_RIGHT - CONTENT_LEFT;
    }

    protected int viewTop() {
        return top() + CONTENT_TOP;
    }

    protected int viewBottom() {
        return top() + CONTENT_BOTTOM;
    }

    protected int viewHeight() {
        return CONTENT_BOTTOM - CONTENT_TOP;
    }

    protected int footerY() {
        return top() + FOOTER_Y;
    }

    /** Declares the total height of the scrollable content (in virtual pixels). */
    protected void setContentLength(int px) {
        // Clamping here keeps scroll in range when the content shrinks.
        this.contentLength = px;
        this.clampScroll();
    }

    protected int maxScroll() {
        // Never negative, so content shorter than the viewport cannot scroll; e.g. 300 px of
        // content in the 140-px viewport gives 160.
        return Math.max(0, this.contentLength - this.viewHeight());
    }

    protected void resetScroll() {
        // No clamp is needed, because 0 is always within 0..maxScroll.
        this.scroll = 0;
    }

    private void clampScroll() {
        // The upper bound is applied first, then the lower; with maxScroll at 0, either path
        // leaves scroll at 0.
        if (this.scroll > this.maxScroll()) this.scroll = this.maxScroll();
        if (this.scroll < 0) this.scroll = 0;
    }

    /** Converts a virtual y (as if scroll were 0) to the current screen y. */
    protected int screenY(int virtualY) {
        return this.viewTop() + virtualY - this.scroll;
    }

    /** Converts the current mouse screen y into virtual content space. */
    protected int virtualMouseY(double mouseY) {
        // This is the inverse of screenY. The cast truncates toward zero, so a mouse half a pixel
        // above the viewport (-0.5) maps to 0, not -1.
        return (int) (mouseY - this.viewTop() + this.scroll);
    }

    /** True if the mouse is inside the scrollable viewport (x and y). */
    protected boolean inViewport(double mouseX, double mouseY) {
        // Allows 4 px of horizontal slack on each side; both y bounds are inclusive.
        return mouseX >= this.contentX() - 4 && mouseX <= this.contentRightX() + 4
                && mouseY >= this.viewTop() && mouseY <= this.viewBottom();
    }

    /**
     * Draws a text row at virtual (x, virtualY), skipping it if it falls outside
     * the viewport.
     */
    protected void drawRow(MatrixStack matrix, String text, int x, int virtualY, int color) {
        int y = this.screenY(virtualY);
        // Only whole rows are drawn. A 9-px-tall row is skipped unless it fits the viewport with 1
        // px of slack, so text never straddles an edge.
        if (y < this.viewTop() - 1 || y + 9 > this.viewBottom() + 1) return;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrix, text, x, y, color);
    }

    protected void drawRowLeft(MatrixStack matrix, String text, int virtualY, int color) {
        this.drawRow(matrix, text, this.contentX(), virtualY, color);
    }

    protected void drawRowRight(MatrixStack matrix, String text, int virtualY, int color) {
        // Right-aligns by measured width so the text ends at contentRightX.
        this.drawRow(matrix, text, this.contentRightX() - this.field_230712_o_.func_78256_a(text), virtualY, color);
    }

    protected void drawRowCentered(MatrixStack matrix, String text, int virtualY, int color) {
        this.drawRow(matrix, text, this.centerX() - this.field_230712_o_.func_78256_a(text) / 2, virtualY, color);
    }

    /** Draws a filled rectangle at virtual y, clipped to the viewport (dividers, highlight, badges). */
    protected void fillRow(MatrixStack matrix, int x0, int x1, int virtualY, int height, int color) {
        int y = this.screenY(virtualY);
        int bottom = y + height;
        // Unlike drawRow, a rectangle that partly overlaps the viewport is trimmed to it rather
        // than dropped.
        if (bottom < this.viewTop() || y > this.viewBottom()) return;
        this.func_238467_a_(matrix, x0, Math.max(y, this.viewTop()), x1, Math.min(bottom, this.viewBottom()), color);
    }

    protected void divider(MatrixStack matrix, int virtualY) {
        this.fillRow(matrix, this.contentX(), this.contentRightX(), virtualY, 1, 0x44FFFFFF);
    }

    /** Draws the board textures and the header, and pushes a raised pose for the rows; close it with endBoard. */
    protected void drawBoard(MatrixStack matrix, String header) {
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        this.func_238474_b_(matrix, this.left(), this.top(), 0, 0, BOARD_SIZE, BOARD_SIZE);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // The second texture is pushed 100 forward so it layers over the first; the pose is popped
        // right after.
        matrix.func_227860_a_();
        matrix.func_227861_a_(0, 0, 100.0D);
        this.func_238474_b_(matrix, this.left(), this.top(), 0, 0, BOARD_SIZE, BOARD_SIZE);
        matrix.func_227865_b_();

        // This pose is left open on purpose so the header and every row draw 250 forward, above
        // both textures. endBoard pops it, and each drawBoard needs exactly one endBoard or the
        // stack grows every frame.
        matrix.func_227860_a_();
        matrix.func_227861_a_(0, 0, 250.0D);

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrix, TextFormatting.BOLD + header,
                this.centerX() - this.field_230712_o_.func_78256_a(header) / 2, this.top() + HEADER_Y, WHITE);
    }

    /** Draws the scrollbar and pops the pose pushed by drawBoard; always call after drawing all rows. */
    protected void endBoard(MatrixStack matrix) {
        this.drawScrollbar(matrix);
        matrix.func_227865_b_();
    }

    private void drawScrollbar(MatrixStack matrix) {
        int max = this.maxScroll();
        // Hidden when nothing scrolls, which also keeps a zero max out of the divisor below.
        if (max <= 0) return;

        int x = this.contentRightX() + 5;
        int trackHeight = this.viewHeight();
        this.func_238467_a_(matrix, x, this.viewTop(), x + 2, this.viewTop() + trackHeight, 0x22000000);

        // Thumb size follows the visible share, with a minimum of 14 px; e.g. 140 * 140 / (140 +
        // 160) = 65.
        int thumb = Math.max(14, trackHeight * this.viewHeight() / (this.viewHeight() + max));
        // The thumb travels the free track in proportion to scroll; at scroll 80 of 160 it sits
        // (140 - 65) * 80 / 160 = 37 px down.
        int thumbY = this.viewTop() + (trackHeight - thumb) * this.scroll / max;
        this.func_238467_a_(matrix, x, thumbY, x + 2, thumbY + thumb, 0x88000000);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (this.maxScroll() > 0) {
            // One delta unit moves one ROW (12 px). A positive delta moves toward the top, and 0.5
            // gives 6.
            this.scroll -= (int) (delta * ROW);
            this.clampScroll();
        }
        // Returns true even when nothing scrolled.
        return true;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
