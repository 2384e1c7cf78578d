/*
 * Shows a BiographySnapshot as a two-page book with four tabbed views. rebuildUI centres the book,
 * adds the tab and close buttons, then calls rebuildContent, which picks one build method to fill
 * leftLines and rightLines with Line rows; addW and addBullets wrap long text to the page width.
 * Rendering draws the book, the name and each page through renderPage, showing rows from that
 * page's scroll offset. The scroll handler moves those offsets, and any tab switch resets them and
 * rebuilds the whole UI.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.biography.BiographySnapshot;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

public class BiographyScreen extends Screen {

    /**
     * Drawn from the texture's origin at BOOK_W by BOOK_H, so only the top-left 256 by 256 region
     * is used.
     */
    private static final ResourceLocation BOOK_TEXTURE =
            new ResourceLocation("mineminenomi", "textures/gui/book.png");

    private final BiographySnapshot data;
    @Nullable private final Screen parentScreen;
    /**
     * Selects both the build method that fills the pages and the pair of titles from
     * getPageTitles.
     */
    private Page currentPage = Page.IDENTITY;

    private static final int BOOK_W  = 256;
    private static final int BOOK_H  = 256;
    /**
     * Height of every row; renderPage and the scroll handler both divide the content height by it
     * to count visible rows.
     */
    private static final int LINE_H  = 11;

    // Colors (RGB)
    private static final int C_LABEL  = 0x5C3A1E;
    private static final int C_VALUE  = 0x1A1A1A;
    private static final int C_HEADER = 0x6B3A0A;
    /**
     * C_YES and C_NO colour every Yes/No value, and on the Haki page also the specialty and
     * negative affinity.
     */
    private static final int C_YES    = 0x1A6B2A;
    private static final int C_NO     = 0x8B1A1A;
    private static final int C_STAT   = 0x1A3A6B;
    private static final int C_DIM    = 0x7A7A7A;
    private static final int C_TITLE  = 0x3A2210;

    // Per-page text boundaries on the book texture
    private static final int LP_X0 = 20;
    /**
     * X offsets from bookLeft: the left column spans 20 to 122 and the right 134 to 236, both 102
     * units wide, so one wrap width serves both pages.
     */
    private static final int LP_X1 = 122;
    private static final int RP_X0 = 134;
    private static final int RP_X1 = 236;
    /**
     * Vertical bounds from bookTop: the name sits at PAGE_Y0 + 2, page titles at PAGE_Y0 + 16, and
     * content ends at PAGE_Y1 - 4.
     */
    private static final int PAGE_Y0 = 18;
    private static final int PAGE_Y1 = 156;

    private int bookLeft;
    private int bookTop;

    /**
     * Index of the first row drawn on each page, kept between 0 and that page's maxS by the scroll
     * handler.
     */
    private int leftScroll  = 0;
    private int rightScroll = 0;

    private List<Line> leftLines  = new ArrayList<>();
    private List<Line> rightLines = new ArrayList<>();

    private enum Page { IDENTITY, COMBAT, HAKI, GEAR }
    /**
     * Chooses how drawLine paints a row; every type except ENTRY keeps its text in the label field
     * and leaves value empty.
     */
    private enum LType { ENTRY, LABEL_ONLY, VALUE_ONLY, HEADER, BULLET, SPACER }

    private static class Line {
        final LType type;
        final String label, value;
        final int color;
        Line(LType type, String label, String value, int color) {
            this.type = type; this.label = label; this.value = value; this.color = color;
        }
    }

    public BiographyScreen(BiographySnapshot data, @Nullable Screen parentScreen) {
        super(new StringTextComponent("Biography"));
        this.data = data;
        this.parentScreen = parentScreen;
    }

    private static Line entry(String label, String value, int color) {
        return new Line(LType.ENTRY, label, value, color);
    }

    private static Line header(String title) {
        return new Line(LType.HEADER, title, "", C_HEADER);
    }

    private static Line bullet(String text, int color) {
        return new Line(LType.BULLET, text, "", color);
    }

    private static Line spacer() {
        return new Line(LType.SPACER, "", "", 0);
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        rebuildUI();
    }

    private void rebuildUI() {
        // Both lists are cleared first so repeated rebuilds after tab clicks do not stack
        // duplicate buttons.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        // Centres the book, for example a width of 480 gives bookLeft (480 - 256) / 2 = 112.
        bookLeft = (this.field_230708_k_  - BOOK_W) / 2;
        bookTop  = (this.field_230709_l_ - BOOK_H) / 2;

        int tabW = 70, tabH = 20, tabGap = 5;
        // Tabs form a column ending 8 units left of the book, each 25 units (height 20 plus gap 5)
        // below the previous.
        int tabX = bookLeft - tabW - tabGap - 3;
        int tabY = bookTop + 40;

        addTab(tabX, tabY,                    Page.IDENTITY, "Identity");
        addTab(tabX, tabY + tabH + tabGap,    Page.COMBAT,   "Combat");
        addTab(tabX, tabY + 2*(tabH + tabGap),Page.HAKI,     "Haki");
        addTab(tabX, tabY + 3*(tabH + tabGap),Page.GEAR,     "Gear");

        // Close button is 60 wide, centred horizontally, 4 units below the book's bottom edge.
        this.func_230480_a_(new PlankButton(
                this.field_230708_k_ / 2 - 30, bookTop + BOOK_H + 4,
                60, 20,
                new StringTextComponent("Close"),
                btn -> {
                    if (parentScreen != null) {
                        Minecraft.func_71410_x().func_147108_a(parentScreen);
                    } else {
                        this.func_231175_as__();
                    }
                }
        ));

        // Content is rebuilt here as well, so every tab switch refreshes both widgets and page
        // rows together.
        rebuildContent();
    }

    private void addTab(int x, int y, Page page, String label) {
        PlankButton btn = new PlankButton(x, y, 70, 20,
                new StringTextComponent(currentPage == page ? "> " + label : label),
                b -> switchPage(page)
        );
        this.func_230480_a_(btn);
    }

    private void switchPage(Page page) {
        currentPage = page;
        // Offsets are reset so a position from a longer page cannot point past the end of the new
        // page's rows.
        leftScroll = rightScroll = 0;
        rebuildUI();
    }

    private void rebuildContent() {
        leftLines  = new ArrayList<>();
        rightLines = new ArrayList<>();
        // Wrap width is 122 - 20 - 6 = 96, leaving room for the 3-unit text indent that renderPage
        // applies.
        final int pw = LP_X1 - LP_X0 - 6;

        switch (currentPage) {
            case IDENTITY: buildIdentity(pw); break;
            case COMBAT:   buildCombat(pw);   break;
            case HAKI:     buildHaki(pw);      break;
            case GEAR:     buildGear(pw);      break;
        }
    }

    private void buildIdentity(int pw) {
        // Falls back to the player name when no full name is set, the same rule used for the title
        // drawn above the pages.
        addW(leftLines,  "Full Name",  data.fullName.isEmpty() ? data.playerName : data.fullName, C_VALUE, pw);
        addW(leftLines,  "Race",       data.race,          C_VALUE, pw);
        addW(leftLines,  "Age",        String.valueOf(data.age), C_VALUE, pw);
        addW(leftLines,  "Faction",    data.faction,       C_VALUE, pw);
        addW(leftLines,  "Style",      data.fightingStyle, C_VALUE, pw);

        addW(rightLines, "Profession", data.profession,    C_VALUE, pw);
        addW(rightLines, "Trait",      data.trait,         C_VALUE, pw);
        rightLines.add(spacer());
        // Supernova is listed only for pirates, and Worst Generation only when the player is also
        // a Supernova.
        if (data.isPirate) {
            addW(rightLines, "Supernova",  data.isSupernova     ? "Yes" : "No", data.isSupernova     ? C_YES : C_NO, pw);
            if (data.isSupernova)
            addW(rightLines, "Worst Gen.", data.isWorstGeneration ? "Yes" : "No", data.isWorstGeneration ? C_YES : C_NO, pw);
        }
        addW(rightLines, "Conqueror", data.isConqueror ? "Yes" : "No", data.isConqueror ? C_YES : C_NO, pw);
    }

    private void buildCombat(int pw) {
        addW(leftLines,  "Doriki",    String.valueOf(data.doriki), C_STAT, pw);
        // Label and value come from one string: "Bounty: 500" gives label "Bounty" and value
        // "500", while any string containing "Fame" is labelled "Fame".
        String bLabel = data.bountyOrFame.contains("Fame") ? "Fame" : "Bounty";
        String bVal   = data.bountyOrFame.replaceAll("(Fame|Bounty): ?", "");
        addW(leftLines,  bLabel,      bVal,                           C_STAT, pw);
        addW(leftLines,  "Honor",     data.honorTitle,                C_VALUE, pw);

        addW(rightLines, "Player Kills", String.valueOf(data.playerKills), C_VALUE, pw);
        rightLines.add(spacer());
        addW(rightLines, "Duels",     data.duelWins + "W / " + data.duelLosses + "L",  C_VALUE, pw);
        addW(rightLines, "Clashes",   data.clashWins + "W / " + data.clashLosses + "L", C_VALUE, pw);
    }

    private void buildHaki(int pw) {
        // Until the affinity is revealed, only "Unknown" and a hint appear, and the Joker entry on
        // the right page is hidden too.
        if (data.affinityRevealed) {
            addW(leftLines,  "Affinity",    data.primaryAffinity,  C_STAT, pw);
            addW(leftLines,  "Negative",    data.negativeAffinity, C_NO,   pw);
            addW(leftLines,  "Neutral",     data.neutralAffinity,  C_DIM,  pw);
            addW(leftLines,  "Specialty",   data.specialty,        C_YES,  pw);
        } else {
            addW(leftLines, "Affinity", "Unknown", C_DIM, pw);
            leftLines.add(new Line(LType.VALUE_ONLY, "(Read an Ancient Paper)", "", C_DIM));
        }

        if (data.affinityRevealed)
            addW(rightLines, "Joker",      data.joker,            C_VALUE, pw);
        addW(rightLines, "Top Substat", data.highestSubstat, C_STAT,  pw);
        addW(rightLines, "Haki Blooms", String.valueOf(data.hakiBlooms), C_VALUE, pw);
        rightLines.add(spacer());

        // An empty mastery list shows a single "None" entry; otherwise a header is followed by one
        // bullet group per ability.
        if (data.masteredAbilities.isEmpty()) {
            addW(rightLines, "Mastered", "None", C_DIM, pw);
        } else {
            rightLines.add(header("Mastered"));
            for (String ability : data.masteredAbilities)
                addBullets(rightLines, ability, C_VALUE, pw);
        }
    }

    private void buildGear(int pw) {
        addW(leftLines,  "Devil Fruit", data.devilFruit, data.devilFruit.equals("None") ? C_DIM : C_STAT, pw);
        addW(rightLines, "Black Blades",
                String.valueOf(data.blackBladesForged),
                data.blackBladesForged > 0 ? C_YES : C_DIM, pw);
    }

    /**
     * If "label: value" fits in maxW it stays one ENTRY row; otherwise the label takes its own row
     * and the value wraps to maxW minus the width of two spaces, matching the indent drawLine
     * gives VALUE_ONLY rows. When field_230712_o_ is null nothing is measured and a single ENTRY
     * is added.
     */
    private void addW(List<Line> list, String label, String value, int color, int maxW) {
        if (this.field_230712_o_ == null) { list.add(entry(label, value, color)); return; }
        String full = label + ": " + value;
        if (field_230712_o_.func_78256_a(full) <= maxW) {
            list.add(entry(label, value, color));
        } else {
            list.add(new Line(LType.LABEL_ONLY, label + ":", "", C_LABEL));
            int indent = field_230712_o_.func_78256_a("  ");
            for (String part : wrapText(value, maxW - indent))
                list.add(new Line(LType.VALUE_ONLY, part, "", color));
        }
    }

    private void addBullets(List<Line> list, String text, int color, int maxW) {
        if (this.field_230712_o_ == null) { list.add(bullet(text, color)); return; }
        // Wrapping leaves room for the bullet prefix; only the first piece is a BULLET row and
        // continuation pieces become indented VALUE_ONLY rows.
        int prefix = field_230712_o_.func_78256_a(" \u2022 ");
        List<String> parts = wrapText(text, maxW - prefix);
        for (int i = 0; i < parts.size(); i++) {
            if (i == 0) list.add(bullet(parts.get(i), color));
            else        list.add(new Line(LType.VALUE_ONLY, parts.get(i), "", color));
        }
    }

    /**
     * Greedy word wrap by measured width; empty text, a non-positive width or a null
     * field_230712_o_ return the text unchanged as one element.
     */
    private List<String> wrapText(String text, int maxW) {
        List<String> out = new ArrayList<>();
        if (this.field_230712_o_ == null || text.isEmpty() || maxW <= 0) {
            out.add(text); return out;
        }
        String line = "";
        for (String word : text.split(" ")) {
            // A word wider than maxW is split by shrinking a prefix from the end until it fits,
            // keeping at least one character so the loop always advances.
            while (field_230712_o_.func_78256_a(word) > maxW && word.length() > 1) {
                int cut = word.length();
                while (cut > 1 && field_230712_o_.func_78256_a(word.substring(0, cut)) > maxW) cut--;
                // Any partly built line is flushed before a split chunk so the output keeps the
                // original word order.
                if (!line.isEmpty()) { out.add(line); line = ""; }
                out.add(word.substring(0, cut));
                word = word.substring(cut);
            }
            String trial = line.isEmpty() ? word : line + " " + word;
            // A word moves to a new line only when the current line is non-empty, so a word is
            // never dropped, even one character wider than maxW.
            if (field_230712_o_.func_78256_a(trial) > maxW && !line.isEmpty()) { out.add(line); line = word; }
            else line = trial;
        }
        if (!line.isEmpty()) out.add(line);
        return out;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Order matters: background, then book texture, then widgets via super, then text so the
        // text sits on top of the book.
        this.func_230446_a_(matrixStack);
        this.field_230706_i_.func_110434_K().func_110577_a(BOOK_TEXTURE);
        func_238474_b_(matrixStack, bookLeft, bookTop, 0, 0, BOOK_W, BOOK_H);

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        String fullName = data.fullName.isEmpty() ? data.playerName : data.fullName;
        int nameW = this.field_230712_o_.func_78256_a(fullName);
        // Centred on bookLeft + 128, the horizontal midpoint of the 256-wide book.
        this.field_230712_o_.func_238421_b_(matrixStack, fullName, bookLeft + 128f - nameW / 2f, bookTop + PAGE_Y0 + 2, C_TITLE);
        String[] titles = getPageTitles();
        renderPage(matrixStack, leftLines,  leftScroll,
                bookLeft + LP_X0, bookLeft + LP_X1, titles[0]);
        renderPage(matrixStack, rightLines, rightScroll,
                bookLeft + RP_X0, bookLeft + RP_X1, titles[1]);
    }

    private void renderPage(MatrixStack matrixStack, List<Line> lines, int scroll,
                            int x0, int x1, String title) {
        int pw = x1 - x0;
        int cx = x0 + 3;
        int topY = bookTop + PAGE_Y0 + 16;

        // Page title
        int tw = field_230712_o_.func_78256_a(title);
        field_230712_o_.func_238421_b_(matrixStack, title, x0 + (pw - tw) / 2f, topY, C_HEADER);
        // Title (12), divider (1) and gap (4) place content at PAGE_Y0 + 32 below bookTop, the
        // same contentTop the scroll handler computes, so the two must change together.
        topY += 12;
        func_238467_a_(matrixStack, x0 + 2, topY, x1 - 2, topY + 1, 0x20000000);
        topY += 4;

        int contentBottom = bookTop + PAGE_Y1 - 4;
        int contentH      = contentBottom - topY;
        // With the current constants contentH is (156 - 4) - (18 + 32) = 102, giving 9 full rows;
        // maxS is the row count minus 9.
        int vis           = contentH / LINE_H;
        int maxS          = Math.max(0, lines.size() - vis);

        // Clip the page content to its area (scissor works in framebuffer pixels)
        double scale = this.field_230706_i_.func_228018_at_().func_198100_s();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(
                (int)(x0 * scale),
                (int)(this.field_230706_i_.func_228018_at_().func_198091_l() - contentBottom * scale),
                (int)(pw * scale),
                (int)(contentH * scale));

        int y = topY;
        // One extra row beyond vis is drawn so a partly visible last row shows, trimmed by the
        // scissor.
        for (int i = scroll; i < Math.min(scroll + vis + 1, lines.size()); i++) {
            drawLine(matrixStack, lines.get(i), cx, y);
            y += LINE_H;
        }
        // Disabled before the scrollbar so the bar and later drawing are not clipped.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        // Thumb height is proportional to the visible share, at least 6, and its position follows
        // scroll / maxS; for 18 rows, vis 9 and contentH 102, the thumb is 51 tall and sits 51
        // below topY at maxS.
        if (maxS > 0) {
            int bx = x1 - 3;
            func_238467_a_(matrixStack, bx, topY, bx + 1, contentBottom, 0x15000000);
            float pct = (float) scroll / maxS;
            int tH    = Math.max(6, contentH * vis / lines.size());
            int tY    = topY + (int)((contentH - tH) * pct);
            func_238467_a_(matrixStack, bx, tY, bx + 1, tY + tH, 0x40000000);
        }
    }

    private void drawLine(MatrixStack ms, Line line, int x, int y) {
        switch (line.type) {
            case ENTRY:
                field_230712_o_.func_238421_b_(ms, line.label + ": ", x, y, C_LABEL);
                // The value starts right after the measured "label: " width so each part keeps its
                // own colour.
                int lw = field_230712_o_.func_78256_a(line.label + ": ");
                field_230712_o_.func_238421_b_(ms, line.value, x + lw, y, line.color);
                break;
            case LABEL_ONLY:
                field_230712_o_.func_238421_b_(ms, line.label, x, y, C_LABEL);
                break;
            case VALUE_ONLY:
                // The two leading spaces are the indent that addW subtracts from the wrap width.
                field_230712_o_.func_238421_b_(ms, "  " + line.label, x, y, line.color);
                break;
            case HEADER:
                field_230712_o_.func_238421_b_(ms, line.label, x, y, C_HEADER);
                break;
            case BULLET:
                field_230712_o_.func_238421_b_(ms, " \u2022 " + line.label, x + 2, y, line.color);
                break;
            case SPACER:
                break;
        }
    }

    private String[] getPageTitles() {
        switch (currentPage) {
            case IDENTITY: return new String[]{"PERSONAL", "STATUS"};
            case COMBAT:   return new String[]{"POWER", "RECORD"};
            case HAKI:     return new String[]{"OVERVIEW", "MASTERY"};
            case GEAR:     return new String[]{"FRUIT", "FORGING"};
            default:       return new String[]{"", ""};
        }
    }

    @Override
    public boolean func_231043_a_(double mx, double my, double delta) {
        // The page is chosen by which side of the book's midpoint the cursor is on, with geometry
        // recomputed from the same constants as renderPage.
        int midX      = bookLeft + 128;
        boolean onLeft = mx < midX;
        List<Line> lines = onLeft ? leftLines : rightLines;
        int contentTop = bookTop + PAGE_Y0 + 32;
        int contentH   = bookTop + PAGE_Y1 - 4 - contentTop;
        int vis        = contentH / LINE_H;
        int maxS       = Math.max(0, lines.size() - vis);
        if (maxS > 0) {
            // Subtracting delta makes a positive wheel delta scroll toward the top; the int cast
            // truncates fractions, so a delta of 0.5 moves nothing. The event is consumed only
            // when that page can scroll, otherwise it passes to super.
            if (onLeft) leftScroll  = Math.max(0, Math.min(maxS, leftScroll  - (int) delta));
            else        rightScroll = Math.max(0, Math.min(maxS, rightScroll - (int) delta));
            return true;
        }
        return super.func_231043_a_(mx, my, delta);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
