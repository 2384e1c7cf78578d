/*
 * Draws a two-page dossier book. The left page lists targets, each with a skin face and a name.
 * The right page lists the collected intel fields of the selected target, and hovering a field
 * shows a tooltip with its age relative to currentTick. selectedIndex, leftScroll and rightScroll
 * are shared between drawing and input: a click picks an entry and resets rightScroll, the wheel
 * moves whichever page lies on the pointer's side, and each draw clamps both scrolls before using
 * them. All layout derives from bookLeft/bookTop, so it depends on func_231160_c_ having run.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.dossier.DossierEntry;
import net.Jalverix.zitoenpiece.data.dossier.IntelField;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

public class DossierScreen extends Screen {

    private static final ResourceLocation BOOK_TEXTURE = new ResourceLocation("mineminenomi", "textures/gui/book.png");
    private static final ResourceLocation STEVE_SKIN = new ResourceLocation("minecraft", "textures/entity/steve.png");

    // Book dimensions in the source PNG
    private static final int BOOK_W = 256, BOOK_H = 256;
    // Page content bounds
    private static final int LP_X0 = 20, LP_X1 = 122;
    private static final int RP_X0 = 134, RP_X1 = 236;
    /**
     * Vertical bounds shared by both pages; with the header offsets used below, the target list
     * area runs from bookTop+50 to bookTop+228, which is 178 pixels.
     */
    private static final int PAGE_Y0 = 18, PAGE_Y1 = 232;

    // Colors — compact book palette
    private static final int C_TITLE  = 0x3A2210;
    private static final int C_HEADER = 0x6B3A0A;
    private static final int C_LABEL  = 0x5C3A1E;
    private static final int C_VALUE  = 0x1A1A1A;
    private static final int C_DIM    = 0x7A7A7A;
    private static final int C_SELECT = 0x1A3A6B;

    /**
     * LINE_H spaces intel rows and the empty-list text; ENTRY_H is the taller target row, which
     * also holds the 8-pixel face.
     */
    private static final int LINE_H = 11;
    private static final int ENTRY_H = 14;

    /**
     * Held as passed in and indexed directly through selectedIndex; the screen never adds or
     * removes entries.
     */
    private final List<DossierEntry> entries;
    /**
     * Reference tick for every tooltip age; it is fixed for the screen's lifetime, so the ages do
     * not advance while the screen stays open.
     */
    private final long currentTick;
    @Nullable
    private final Screen parentScreen;

    /**
     * -1 means nothing is selected; every use checks the value against entries.size() before
     * indexing.
     */
    private int selectedIndex = -1;
    private int bookLeft, bookTop;
    /**
     * Index of the first visible item on each page; kept within 0..maximum by the clamps in
     * drawing and scrolling.
     */
    private int leftScroll = 0, rightScroll = 0;
    // Tooltip state
    private String tooltipText = null;
    /**
     * Reset at the start of each draw and set by renderIntelPage when the pointer is over a row,
     * so a stale tooltip never survives a frame.
     */
    private int tooltipX, tooltipY;

    public DossierScreen(List<DossierEntry> entries, long currentTick, @Nullable Screen parentScreen) {
        super(new StringTextComponent("Dossier"));
        this.entries = entries;
        this.currentTick = currentTick;
        this.parentScreen = parentScreen;
        // Preselecting the first entry shows its intel at once; an empty list keeps -1, and the
        // right page shows the hint instead.
        if (!entries.isEmpty()) {
            this.selectedIndex = 0;
        }
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        // Centres the 256-pixel book; e.g. if field_230708_k_ is 400, bookLeft is (400 - 256) / 2
        // = 72.
        this.bookLeft = (this.field_230708_k_ - BOOK_W) / 2;
        this.bookTop = (this.field_230709_l_ - BOOK_H) / 2;

        // The button is 60 pixels wide, centred, and 4 pixels below the book; it returns to
        // parentScreen when one was given, otherwise it calls func_231175_as__.
        this.func_230480_a_(new PlankButton(
            this.field_230708_k_ / 2 - 30, this.bookTop + BOOK_H + 4, 60, 20,
            new StringTextComponent("Close"), btn -> {
                if (parentScreen != null) {
                    Minecraft.func_71410_x().func_147108_a(parentScreen);
                } else {
                    this.func_231175_as__();
                }
            }
        ));
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(ms);
        tooltipText = null;

        Minecraft mc = this.field_230706_i_;
        mc.func_110434_K().func_110577_a(BOOK_TEXTURE);
        func_238474_b_(ms, this.bookLeft, this.bookTop, 0, 0, BOOK_W, BOOK_H);

        // Runs after the book texture and before the page text, so anything the superclass draws
        // is layered between them.
        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);

        // Title
        String title = "Dossier";
        int tw = this.field_230712_o_.func_78256_a(title);
        this.field_230712_o_.func_238421_b_(ms, title, this.bookLeft + BOOK_W/2f - tw/2f, this.bookTop + PAGE_Y0 + 2, C_TITLE);

        renderTargetList(ms, mouseX, mouseY);
        // Runs last because it may set tooltipText, which is drawn below only after both pages are
        // finished.
        renderIntelPage(ms, mouseX, mouseY);

        // Render tooltip
        if (tooltipText != null) {
            List<ITextComponent> tip = new ArrayList<>();
            tip.add(new StringTextComponent(tooltipText));
            this.func_243308_b(ms, tip, tooltipX, tooltipY);
        }
    }

    /**
     * Draws the header, a separator, the visible slice of entries, and a scrollbar when the list
     * is longer than the page.
     */
    private void renderTargetList(MatrixStack ms, int mouseX, int mouseY) {
        int x0 = this.bookLeft + LP_X0, x1 = this.bookLeft + LP_X1;
        int pw = x1 - x0;
        int topY = this.bookTop + PAGE_Y0 + 16;

        String pageTitle = "TARGETS";
        int ptw = this.field_230712_o_.func_78256_a(pageTitle);
        this.field_230712_o_.func_238421_b_(ms, pageTitle, x0 + (pw - ptw) / 2f, topY, C_HEADER);

        int sepY = topY + 12;
        func_238467_a_(ms, x0 + 2, sepY, x1 - 2, sepY + 1, 0x20000000);

        int contentTop = sepY + 4;
        int contentBottom = this.bookTop + PAGE_Y1 - 4;
        int contentH = contentBottom - contentTop;
        // With the fixed offsets, contentH is 178, so visibleEntries is 178 / 14 = 12.
        int visibleEntries = contentH / ENTRY_H;

        // An empty list shows two dim lines and returns early, skipping the scroll clamp and the
        // scrollbar.
        if (this.entries.isEmpty()) {
            this.field_230712_o_.func_238421_b_(ms, "No intel", x0 + 6, contentTop + 4, C_DIM);
            this.field_230712_o_.func_238421_b_(ms, "collected.", x0 + 6, contentTop + 4 + LINE_H, C_DIM);
            return;
        }

        // e.g. 20 entries with 12 visible give maxScroll 8, so at the end rows 8..19 fill the
        // page.
        int maxScroll = Math.max(0, this.entries.size() - visibleEntries);
        this.leftScroll = Math.min(this.leftScroll, maxScroll);

        double scale = this.field_230706_i_.func_228018_at_().func_198100_s();
        // glScissor counts in physical pixels from the lower-left corner, so the GUI rectangle is
        // multiplied by the scale and its bottom edge is measured up from the value of
        // func_198091_l; rows outside the content area are clipped.
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(
            (int)(x0 * scale),
            (int)(this.field_230706_i_.func_228018_at_().func_198091_l() - contentBottom * scale),
            (int)(pw * scale), (int)(contentH * scale)
        );

        int y = contentTop;
        // One row past the visible count is drawn so that a partly shown last row is clipped
        // instead of left blank.
        int end = Math.min(this.leftScroll + visibleEntries + 1, this.entries.size());
        for (int i = this.leftScroll; i < end; i++) {
            DossierEntry entry = this.entries.get(i);
            boolean isSelected = (i == this.selectedIndex);
            // The hover test uses the row's on-screen y, which already reflects scrolling because
            // y starts at contentTop for row leftScroll.
            boolean isHovered = (mouseX >= x0 && mouseX < x1 && mouseY >= y && mouseY < y + ENTRY_H);

            if (isSelected) {
                func_238467_a_(ms, x0 + 1, y, x1 - 1, y + ENTRY_H, 0x18000000);
            }

            // Player face
            int faceSize = 8;
            int faceX = x0 + 4;
            int faceY = y + (ENTRY_H - faceSize) / 2;
            drawPlayerFace(ms, entry.getTargetUUID(), faceX, faceY, faceSize);

            // The selection colour takes priority over the hover colour.
            int textColor = isSelected ? C_SELECT : (isHovered ? C_HEADER : C_VALUE);
            String name = entry.getTargetName();
            // Names wider than the page minus 20 pixels are cut to an estimated pw / 6 - 2
            // characters; with pw 102, that keeps 15 characters plus "..".
            if (this.field_230712_o_.func_78256_a(name) > pw - 20) {
                name = name.substring(0, Math.min(name.length(), Math.max(1, (pw / 6) - 2))) + "..";
            }
            this.field_230712_o_.func_238421_b_(ms, name, x0 + 16, y + 3, textColor);

            y += ENTRY_H;
        }

        // Disabled before leaving so that later drawing, such as the right page and the tooltip,
        // is not clipped to this page.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        if (maxScroll > 0) {
            int bx = x1 - 3;
            func_238467_a_(ms, bx, contentTop, bx + 1, contentBottom, 0x15000000);
            float pct = (float) this.leftScroll / maxScroll;
            // Thumb height is the visible share of the track, at least 6 pixels; e.g. 24 entries
            // with 12 visible give 178*12/24 = 89, and leftScroll 6 of maxScroll 12 places the
            // thumb at contentTop + (178-89)*0.5 = contentTop + 44.
            int tH = Math.max(6, contentH * visibleEntries / this.entries.size());
            int tY = contentTop + (int)((contentH - tH) * pct);
            func_238467_a_(ms, bx, tY, bx + 1, tY + tH, 0x40000000);
        }
    }

    /**
     * Shows the selected entry's name, the number of collected fields out of all IntelField
     * values, and one item per field; an item too wide for the page is split into a label row and
     * an indented value row.
     */
    private void renderIntelPage(MatrixStack ms, int mouseX, int mouseY) {
        int x0 = this.bookLeft + RP_X0, x1 = this.bookLeft + RP_X1;
        int pw = x1 - x0;
        int topY = this.bookTop + PAGE_Y0 + 16;

        // Catches both the -1 case (no selection) and an index outside the list.
        if (this.selectedIndex < 0 || this.selectedIndex >= this.entries.size()) {
            String hint = "Select a target";
            int hw = this.field_230712_o_.func_78256_a(hint);
            this.field_230712_o_.func_238421_b_(ms, hint, x0 + (pw - hw) / 2f, topY + 20, C_DIM);
            return;
        }

        DossierEntry entry = this.entries.get(this.selectedIndex);

        String name = entry.getTargetName();
        int nw = this.field_230712_o_.func_78256_a(name);
        this.field_230712_o_.func_238421_b_(ms, name, x0 + (pw - nw) / 2f, topY, C_TITLE);

        String countStr = entry.getFieldCount() + "/" + IntelField.values().length;
        int cw = this.field_230712_o_.func_78256_a(countStr);
        this.field_230712_o_.func_238421_b_(ms, countStr, x0 + (pw - cw) / 2f, topY + 10, C_DIM);

        int sepY = topY + 22;
        func_238467_a_(ms, x0 + 2, sepY, x1 - 2, sepY + 1, 0x20000000);

        int contentTop = sepY + 4;
        int contentBottom = this.bookTop + PAGE_Y1 - 4;
        int contentH = contentBottom - contentTop;

        List<IntelLine> lines = intelLines(entry);

        // The header here is 10 pixels taller than on the left page, so contentH is 168 and
        // visibleLines is 168 / 11 = 15.
        int visibleLines = contentH / LINE_H;
        // Counts wrapped items as two rows, so the result can be smaller than lines.size() -
        // visibleLines.
        int maxScroll = intelMaxScroll(lines, pw, visibleLines);
        this.rightScroll = Math.min(this.rightScroll, maxScroll);

        double scale = this.field_230706_i_.func_228018_at_().func_198100_s();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(
            (int)(x0 * scale),
            (int)(this.field_230706_i_.func_228018_at_().func_198091_l() - contentBottom * scale),
            (int)(pw * scale), (int)(contentH * scale)
        );

        int y = contentTop;
        // end counts items, not screen rows; a wrapped item takes two rows, and the scissor clips
        // anything past contentBottom.
        int end = Math.min(this.rightScroll + visibleLines + 1, lines.size());
        for (int i = this.rightScroll; i < end; i++) {
            IntelLine line = lines.get(i);
            String label = line.field.getDisplayName();
            String value = line.collected.value;

            String full = label + ": " + value;
            // 8 pixels of width are reserved for the 4-pixel left inset plus a right margin.
            if (this.field_230712_o_.func_78256_a(full) > pw - 8) {
                this.field_230712_o_.func_238421_b_(ms, label + ":", x0 + 4, y, C_LABEL);
                y += LINE_H;
                if (i < end) {
                    this.field_230712_o_.func_238421_b_(ms, "  " + value, x0 + 4, y, C_VALUE);
                }
            } else {
                this.field_230712_o_.func_238421_b_(ms, label + ": ", x0 + 4, y, C_LABEL);
                int lw = this.field_230712_o_.func_78256_a(label + ": ");
                this.field_230712_o_.func_238421_b_(ms, value, x0 + 4 + lw, y, C_VALUE);
            }

            // Store hover data — tooltip rendered after GL scissor ends
            if (mouseX >= x0 && mouseX < x1 && mouseY >= y && mouseY < y + LINE_H) {
                // For a wrapped item, y has already moved to the value row, so only that row
                // triggers the tooltip; if several rows match, the last one wins.
                this.tooltipText = line.collected.getTimeAgo(this.currentTick);
                this.tooltipX = mouseX;
                this.tooltipY = mouseY;
            }

            y += LINE_H;
        }

        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        if (maxScroll > 0) {
            int bx = x1 - 3;
            func_238467_a_(ms, bx, contentTop, bx + 1, contentBottom, 0x15000000);
            float pct = (float) this.rightScroll / maxScroll;
            // The thumb is sized by item count rather than by wrapped rows.
            int tH = Math.max(6, contentH * visibleLines / lines.size());
            int tY = contentTop + (int)((contentH - tH) * pct);
            func_238467_a_(ms, bx, tY, bx + 1, tY + tH, 0x40000000);
        }
    }

    /**
     * Draws the skin's face region scaled to size, then the overlay region in a second pass with
     * blending on, so transparent overlay pixels leave the face visible.
     */
    private void drawPlayerFace(MatrixStack ms, UUID playerUUID, int x, int y, int size) {
        ResourceLocation skin = getSkinTexture(playerUUID);
        this.field_230706_i_.func_110434_K().func_110577_a(skin);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        Matrix4f matrix = ms.func_227866_c_().func_227870_a_();

        // Face region in skin texture: U from 8/64 to 16/64, V from 8/64 to 16/64
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        float u0 = 8f/64f, v0 = 8f/64f, u1 = 16f/64f, v1 = 16f/64f;

        // Vertices go bottom-left, bottom-right, top-right, top-left, each paired with the
        // matching corner of the UV rectangle.
        buf.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        buf.func_227888_a_(matrix, x, y + size, 0).func_225583_a_(u0, v1).func_181675_d();
        buf.func_227888_a_(matrix, x + size, y + size, 0).func_225583_a_(u1, v1).func_181675_d();
        buf.func_227888_a_(matrix, x + size, y, 0).func_225583_a_(u1, v0).func_181675_d();
        buf.func_227888_a_(matrix, x, y, 0).func_225583_a_(u0, v0).func_181675_d();
        // The face quad must be finished before the shared buffer is restarted for the overlay
        // pass.
        tess.func_78381_a();

        // Hat overlay region: U from 40/64 to 48/64, V from 8/64 to 16/64
        u0 = 40f/64f;
        u1 = 48f/64f;
        buf.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        buf.func_227888_a_(matrix, x, y + size, 0).func_225583_a_(u0, v1).func_181675_d();
        buf.func_227888_a_(matrix, x + size, y + size, 0).func_225583_a_(u1, v1).func_181675_d();
        buf.func_227888_a_(matrix, x + size, y, 0).func_225583_a_(u1, v0).func_181675_d();
        buf.func_227888_a_(matrix, x, y, 0).func_225583_a_(u0, v0).func_181675_d();
        tess.func_78381_a();

        RenderSystem.disableBlend();
    }

    /**
     * Falls back to STEVE_SKIN when func_147114_u returns null or its lookup yields no info for
     * uuid.
     */
    private ResourceLocation getSkinTexture(UUID uuid) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.func_147114_u() != null) {
            NetworkPlayerInfo info = mc.func_147114_u().func_175102_a(uuid);
            if (info != null) {
                return info.func_178837_g();
            }
        }
        return STEVE_SKIN;
    }

    // === INPUT ===

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Only button 0 selects an entry; other buttons go straight to the superclass.
        if (button == 0) {
            int x0 = this.bookLeft + LP_X0, x1 = this.bookLeft + LP_X1;
            // Recomputes renderTargetList's contentTop (bookTop + 50) from the same offsets, which
            // must stay in step with the drawing or clicks will land on the wrong row.
            int contentTop = this.bookTop + PAGE_Y0 + 16 + 12 + 4;
            int contentBottom = this.bookTop + PAGE_Y1 - 4;

            if (mouseX >= x0 && mouseX < x1 && mouseY >= contentTop && mouseY < contentBottom) {
                int relY = (int)mouseY - contentTop;
                // e.g. leftScroll 3 and a click 30 pixels below contentTop give 3 + 30 / 14 = 5.
                int index = this.leftScroll + relY / ENTRY_H;
                if (index >= 0 && index < this.entries.size()) {
                    this.selectedIndex = index;
                    // A newly selected entry's intel starts from its first item.
                    this.rightScroll = 0;
                    return true;
                }
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231043_a_(double mx, double my, double delta) {
        // Only the pointer's side of the book's vertical midline decides which page scrolls.
        int midX = this.bookLeft + BOOK_W / 2;
        if (mx < midX) {
            // left side = target list
            int contentH = (this.bookTop + PAGE_Y1 - 4) - (this.bookTop + PAGE_Y0 + 16 + 12 + 4);
            int vis = contentH / ENTRY_H;
            int maxS = Math.max(0, this.entries.size() - vis);
            if (maxS > 0) {
                // delta is truncated to int and subtracted, so a positive delta moves toward
                // earlier rows and a fraction below 1 moves nothing.
                this.leftScroll = Math.max(0, Math.min(maxS, this.leftScroll - (int)delta));
                return true;
            }
        } else {
            // right side = intel page
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                DossierEntry entry = this.entries.get(this.selectedIndex);
                int contentH = (this.bookTop + PAGE_Y1 - 4) - (this.bookTop + PAGE_Y0 + 16 + 12 + 4 + 8);
                int vis = contentH / LINE_H;
                // The width passed is 102, the same pw that renderIntelPage uses, so wrapping is
                // judged the same way.
                int maxS = intelMaxScroll(intelLines(entry), RP_X1 - RP_X0, vis);
                if (maxS > 0) {
                    this.rightScroll = Math.max(0, Math.min(maxS, this.rightScroll - (int)delta));
                    return true;
                }
            }
        }
        return super.func_231043_a_(mx, my, delta);
    }

    /**
     * Item order follows the iteration order of getAllFields().
     */
    private static List<IntelLine> intelLines(DossierEntry entry) {
        List<IntelLine> lines = new ArrayList<>();
        for (Map.Entry<IntelField, DossierEntry.CollectedField> f : entry.getAllFields().entrySet()) {
            lines.add(new IntelLine(f.getKey(), f.getValue()));
        }
        return lines;
    }

    /**
     * Walks from the last item upward, adding 1 or 2 rows per item, and returns the first index
     * from which the rest fits; e.g. 20 single-row items with 15 visible reach 16 rows at i = 4
     * and return 5, so items 5..19 fill the page. Returns 0 when everything fits.
     */
    private int intelMaxScroll(List<IntelLine> lines, int pw, int visibleLines) {
        int rows = 0;
        for (int i = lines.size() - 1; i >= 0; i--) {
            IntelLine line = lines.get(i);
            String full = line.field.getDisplayName() + ": " + line.collected.value;
            rows += this.field_230712_o_.func_78256_a(full) > pw - 8 ? 2 : 1;
            if (rows > visibleLines) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    /**
     * Pairs a field with its collected data; intelLines rebuilds these on every draw and wheel
     * event.
     */
    private static class IntelLine {
        final IntelField field;
        final DossierEntry.CollectedField collected;
        IntelLine(IntelField field, DossierEntry.CollectedField collected) {
            this.field = field;
            this.collected = collected;
        }
    }
}
