/*
 * Lets the player browse the territories in a list of MapEntry records, in two views. With no
 * selection it draws a paged list of six rows per page, with paging and Close buttons. A left
 * click inside a row's box sets selected and rebuilds the buttons into the detail view. That view
 * draws level, vault tier and wrapped status text and offers Back and, when the entry's canDeclare
 * is set, a Declare War button that sends a CDeclareWarByIdPacket and closes. Rendering and click
 * testing compute the same panel origin for a 250 by 230 area centred on the screen, so the row
 * boxes that are drawn and the ones that are clicked line up.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.territory.CDeclareWarByIdPacket;
import net.Jalverix.zitoenpiece.network.territory.STerritoryMapSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * The Territory Atlas — a two-level screen.
 *
 * Level 1 (default): a paged list of discovered territories.
 * Level 2 (after clicking an entry): detail page with info + declare war.
 */
public class TerritoryMapScreen extends Screen {

    /**
     * Shared by the page count, the drawn rows and the click test; changing it changes all three
     * together.
     */
    private static final int ROWS_PER_PAGE = 6;
    /**
     * Each row's box spans rowY - 2 to rowY + 16, which is 18 px, so adjacent boxes are separated
     * by a 4 px gap.
     */
    private static final int ROW_HEIGHT    = 22;

    private final List<STerritoryMapSyncPacket.MapEntry> entries;
    private int page = 0;
    private STerritoryMapSyncPacket.MapEntry selected = null;

    public TerritoryMapScreen(List<STerritoryMapSyncPacket.MapEntry> entries) {
        super(new StringTextComponent("Territory Atlas"));
        // A null list becomes empty, so the size, isEmpty and get calls never meet null.
        this.entries = entries != null ? entries : new ArrayList<>();
    }

    public static void open(List<STerritoryMapSyncPacket.MapEntry> entries) {
        Minecraft.func_71410_x().func_147108_a(new TerritoryMapScreen(entries));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        rebuildButtons();
    }

    private void rebuildButtons() {
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        int panelLeft = (this.field_230708_k_ - 250) / 2;
        int panelTop  = (this.field_230709_l_ - 230) / 2;
        int centerX   = this.field_230708_k_ / 2;

        if (selected == null) {
            // Page count from integer division: 13 entries give (12)/6 = 2, so pages 0 to 2 appear
            // as 1/3. With 0 entries, -1/6 truncates to 0. The arrows appear only with more than
            // six entries.
            int maxPage = Math.max(0, (entries.size() - 1) / ROWS_PER_PAGE);
            if (maxPage > 0) {
                this.func_230480_a_(new PlankButton(panelLeft + 35, panelTop + 195, 20, 20,
                        new StringTextComponent("<"), b -> {
                    if (page > 0) { page--; rebuildButtons(); }
                }));
                this.func_230480_a_(new PlankButton(panelLeft + 60, panelTop + 195, 20, 20,
                        new StringTextComponent(">"), b -> {
                    // The upper limit is recomputed at click time with the same formula as above.
                    if (page < Math.max(0, (entries.size() - 1) / ROWS_PER_PAGE)) {
                        page++; rebuildButtons();
                    }
                }));
            }
            this.func_230480_a_(new PlankButton(centerX + 35, panelTop + 195, 60, 20,
                    new StringTextComponent("Close"), b -> this.func_231175_as__()));
        } else {
            this.func_230480_a_(new PlankButton(panelLeft + 35, panelTop + 195, 60, 20,
                    new StringTextComponent("Back"), b -> {
                selected = null; rebuildButtons();
            }));

            if (selected.canDeclare) {
                this.func_230480_a_(new PlankButton(centerX - 20, panelTop + 195, 100, 20,
                        new StringTextComponent("§cDeclare War"), b -> {
                    // selected is read when clicked; this button exists only in the detail view,
                    // where selected is non-null.
                    ModNetwork.sendToServer(new CDeclareWarByIdPacket(selected.territoryId));
                    this.func_231175_as__();
                }));
            }
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        int panelLeft = (this.field_230708_k_ - 250) / 2;
        int panelTop  = (this.field_230709_l_ - 230) / 2;

        // The second texture is drawn at the same origin over the first.
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        this.func_238474_b_(matrixStack, panelLeft, panelTop, 0, 0, 256, 256);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        this.func_238474_b_(matrixStack, panelLeft, panelTop, 0, 0, 256, 256);

        // Buttons are drawn before the text. The push and z translation of 300 then place the list
        // or detail text in front of the boards and buttons, and the pop at the end must stay
        // paired with this push.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0, 0, 300);

        if (selected == null) {
            renderList(matrixStack, panelLeft, panelTop, mouseX, mouseY);
        } else {
            renderDetail(matrixStack, panelLeft, panelTop);
        }

        matrixStack.func_227865_b_();
    }

    private void renderList(MatrixStack matrixStack, int panelLeft, int panelTop, int mouseX, int mouseY) {
        int textX  = panelLeft + 35;
        int rightX = textX + 180;
        // After the heading (+14) and rule (+6), rows start at panelTop + 42, the same y the click
        // handler uses.
        int y      = panelTop + 22;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Territory Atlas", textX, y, 0xFFD700);
        y += 14;
        this.func_238465_a_(matrixStack, textX, rightX, y, 0x60FFFFFF);
        y += 6;

        if (entries.isEmpty()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "You have not found any territories.", textX, y + 20, 0x999999);
            return;
        }

        // Rows shown on the current page: with 13 entries, page 2 gives start 12 and end 13, so
        // the last page may be partial.
        int start = page * ROWS_PER_PAGE;
        int end   = Math.min(entries.size(), start + ROWS_PER_PAGE);

        for (int i = start; i < end; i++) {
            STerritoryMapSyncPacket.MapEntry entry = entries.get(i);
            int rowY = y + (i - start) * ROW_HEIGHT;

            // Same box bounds as the click test, so the highlight marks exactly the row a click
            // would pick.
            boolean hovered = mouseX >= textX - 2 && mouseX <= rightX + 2
                           && mouseY >= rowY - 2 && mouseY <= rowY + ROW_HEIGHT - 6;
            func_238467_a_(matrixStack, textX - 2, rowY - 2, rightX + 2, rowY + ROW_HEIGHT - 6,
                    hovered ? 0x44FFD700 : 0x22FFFFFF);

            // The name is cut to 120 px so it does not run into the right-aligned level label; the
            // owner line below may use 150 px.
            String name = this.field_230712_o_.func_238412_a_(entry.name, 120);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, name, textX + 2, rowY, 0xFFFFFF);

            String lvl = "L" + entry.level;
            // Right-aligned by subtracting the label's measured width from the right edge, with 2
            // px of margin.
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, lvl, rightX - this.field_230712_o_.func_78256_a(lvl) - 2, rowY, 0xFFAA00);

            String owner = this.field_230712_o_.func_238412_a_(entry.owner, 150);
            this.field_230712_o_.func_238405_a_(matrixStack, TextFormatting.GRAY + owner, textX + 4, rowY + 10, 0xFFFFFF);
        }

        int maxPage = Math.max(0, (entries.size() - 1) / ROWS_PER_PAGE);
        if (maxPage > 0) {
            // The page indicator uses the same page count as the arrows and is drawn only when
            // they exist.
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, (page + 1) + "/" + (maxPage + 1),
                    panelLeft + 88, panelTop + 201, 0xCCCCCC);
        }
    }

    private void renderDetail(MatrixStack matrixStack, int panelLeft, int panelTop) {
        int textX  = panelLeft + 35;
        int rightX = textX + 180;
        int y      = panelTop + 22;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, selected.name, textX, y, 0xFFD700);
        y += 11;
        this.field_230712_o_.func_238405_a_(matrixStack, TextFormatting.GRAY + selected.owner, textX, y, 0xFFFFFF);
        y += 13;

        this.func_238465_a_(matrixStack, textX, rightX, y, 0x60FFFFFF);
        y += 6;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Level", textX, y, 0xCCCCCC);
        drawRight(matrixStack, Integer.toString(selected.level), rightX, y, 0xFFAA00);
        y += 12;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Vault", textX, y, 0xCCCCCC);
        // The value text is coloured by the tier colour that TerritoryEconomy returns for this
        // vault tier.
        int vc = TerritoryEconomy.getVaultTierColor(selected.vaultTier);
        drawRight(matrixStack, selected.vaultTier, rightX, y, vc);
        y += 12;

        y += 6;
        this.func_238465_a_(matrixStack, textX, rightX, y, 0x60FFFFFF);
        y += 8;

        // The status is wrapped to 180 px, the width between textX and rightX, with 11 px per
        // line.
        for (String line : wrapText(selected.status, 180)) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line, textX, y, 0xFFFFFF);
            y += 11;
        }
    }

    /**
     * Greedy word wrap that splits on single spaces. A word is moved to a new line only when the
     * current line is non-empty, so a word wider than maxWidth stays whole on its own line. Empty
     * text yields an empty list, since the only piece is empty.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String word : text.split(" ")) {
            String test = current.length() > 0 ? current + " " + word : word;
            if (this.field_230712_o_.func_78256_a(test) > maxWidth && current.length() > 0) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                if (current.length() > 0) current.append(" ");
                current.append(word);
            }
        }
        if (current.length() > 0) lines.add(current.toString());
        return lines;
    }

    /** Right-aligned text helper. */
    private void drawRight(MatrixStack matrixStack, String text, int rightEdge, int y, int color) {
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, text, rightEdge - this.field_230712_o_.func_78256_a(text), y, color);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Rows are clickable only in list view, only for the left button (0), and only when there
        // are entries.
        if (button == 0 && selected == null && !entries.isEmpty()) {
            int panelLeft = (this.field_230708_k_ - 250) / 2;
            int panelTop  = (this.field_230709_l_ - 230) / 2;
            int textX     = panelLeft + 35;
            int rightX    = textX + 180;
            // This must stay equal to the first row's y in renderList (panelTop + 22 + 14 + 6).
            int y         = panelTop + 42;

            int start = page * ROWS_PER_PAGE;
            int end   = Math.min(entries.size(), start + ROWS_PER_PAGE);

            for (int i = start; i < end; i++) {
                int rowY = y + (i - start) * ROW_HEIGHT;
                if (mouseX >= textX - 2 && mouseX <= rightX + 2
                 && mouseY >= rowY - 2 && mouseY <= rowY + ROW_HEIGHT - 6) {
                    // Returning true after the rebuild stops the click from also reaching the
                    // newly built buttons.
                    selected = entries.get(i);
                    rebuildButtons();
                    return true;
                }
            }
        }
        // Clicks outside any row go to super, which passes them to the buttons.
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231177_au__() { return false; }
}
