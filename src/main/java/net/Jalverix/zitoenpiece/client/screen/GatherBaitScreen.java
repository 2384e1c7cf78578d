/*
 * Lets the player pick a bait to craft from a list of options supplied when the screen is built,
 * and sends the choice to the server. The screen draws a centred 250x230 board and a header, and
 * hosts a BaitScrollPanel that lists one row per option. The panel records which row is under the
 * cursor while it draws. Its click and tooltip code reuse that row, and a click is handed back to
 * onBaitSelected, which sends the bait id and closes the screen. Options without ingredients are
 * shown struck through and ignore clicks.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.CGatherSelectBaitPacket;
import net.Jalverix.zitoenpiece.network.profession.SGatherOpenGuiPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.gui.ScrollPanel;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class GatherBaitScreen extends Screen {

    /**
     * Read directly by the inner panel for row count, order and content, so row i on screen is
     * options.get(i); an empty list draws no rows and shows the "No bait available." line instead.
     */
    private final List<SGatherOpenGuiPacket.BaitOption> options;
    private BaitScrollPanel baitPanel;

    public GatherBaitScreen(List<SGatherOpenGuiPacket.BaitOption> options) {
        super(new StringTextComponent("Gather: Select Bait"));
        this.options = options;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        int panelWidth = 250;
        int panelHeight = 230;
        // Centres the board in the window; for a 480x270 window panelX = (480-250)/2 = 115 and
        // panelY = (270-230)/2 = 20.
        int panelX = (this.field_230708_k_ - panelWidth) / 2;
        int panelY = (this.field_230709_l_ - panelHeight) / 2;

        // Cancel button
        this.func_230480_a_(new Button(panelX + 80, panelY + 185, 90, 20,
                new StringTextComponent("Cancel"), button -> {
            // The button spans panelX+80 to panelX+170, centred on the panel's midpoint at +125;
            // its action only closes the screen and sends no packet.
            this.func_231175_as__();
        }));

        // Scroll panel
        int scrollWidth = 170;
        int scrollHeight = 130;
        int scrollTop = panelY + 50;
        int scrollLeft = panelX + 30;

        this.baitPanel = new BaitScrollPanel(this, scrollWidth, scrollHeight, scrollTop, scrollLeft);
        // Registering the panel as a child lets the screen's default mouse handling reach its
        // click override; it is not a button, so render draws it explicitly.
        this.field_230705_e_.add(baitPanel);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int scaleW = this.field_230708_k_;
        int scaleH = this.field_230709_l_;

        // The board texture is drawn first, then the second texture with the blit offset raised by
        // 100 so it layers above; the offset is restored right after so later blits start from the
        // normal depth.
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, (scaleW - 250) / 2, (scaleH - 230) / 2, 0, 0, 256, 256);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(matrixStack, (scaleW - 250) / 2, (scaleH - 230) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        int textX = (scaleW - 250) / 2 + 35;
        int textY = (scaleH - 230) / 2 + 25;

        // Pushes text 250 units toward the viewer so it sits above both textures; the matching
        // -250 below undoes it before the panel gets its own shift.
        matrixStack.func_227861_a_(0, 0, 250);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Gather", textX, textY, 0x55AAFF);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Select bait to craft:", textX, textY + 14, 0xCCCCCC);

        if (this.options.isEmpty()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "No bait available.", textX + 10, textY + 60, 0x888888);
        }

        matrixStack.func_227861_a_(0, 0, -250);

        if (this.baitPanel != null) {
            matrixStack.func_227861_a_(0, 0, 250);
            this.baitPanel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            matrixStack.func_227861_a_(0, 0, -250);
        }

        // Called last, so the Cancel button is drawn over the board.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Rows lacking ingredients do nothing on click; otherwise only the bait id goes to the server,
     * and the screen closes without waiting for a reply.
     */
    private void onBaitSelected(SGatherOpenGuiPacket.BaitOption bait) {
        if (!bait.hasIngredients) {
            return;
        }
        ModNetwork.sendToServer(new CGatherSelectBaitPacket(bait.baitId));
        this.func_231175_as__();
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // The wheel scrolls the list only while the cursor is inside the panel; elsewhere it falls
        // through to the default handling.
        if (this.baitPanel != null && this.baitPanel.func_231047_b_(mouseX, mouseY)) {
            return this.baitPanel.func_231043_a_(mouseX, mouseY, delta);
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    // ---- Scroll Panel ----

    public class BaitScrollPanel extends ScrollPanel {

        /**
         * Each row is 32 px: name at +3, ingredient line at +14, and the background stops 2 px
         * short to leave a gap between rows.
         */
        private static final int ENTRY_HEIGHT = 32;
        private final GatherBaitScreen parent;
        private final Minecraft mc;
        /**
         * Rewritten on every drawPanel pass and read by the click and tooltip code, so both act on
         * the row under the cursor in the most recently drawn frame.
         */
        private SGatherOpenGuiPacket.BaitOption hoveredEntry = null;

        public BaitScrollPanel(GatherBaitScreen parent, int width, int height, int top, int left) {
            super(Minecraft.func_71410_x(), width, height, top, left);
            this.parent = parent;
            this.mc = Minecraft.func_71410_x();
        }

        @Override
        protected int getContentHeight() {
            // Four pixels of padding past the last row; with 5 options the content is 5*32+4 = 164
            // px, taller than the 130 px panel, so it scrolls.
            return (parent.options.size() * ENTRY_HEIGHT) + 4;
        }

        @Override
        protected int getScrollAmount() {
            // One wheel notch moves the list by exactly one row.
            return ENTRY_HEIGHT;
        }

        @Override
        protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY,
                                 Tessellator tess, int mouseX, int mouseY) {

            // Cleared first so a cursor over no row leaves nothing selected for clicks or
            // tooltips.
            this.hoveredEntry = null;
            List<SGatherOpenGuiPacket.BaitOption> baitOptions = parent.options;

            float y = relativeY;
            float x = this.left + 5;

            for (SGatherOpenGuiPacket.BaitOption bait : baitOptions) {

                // The hit box starts at left+5 and is width-10 wide, matching the drawn background
                // to within a couple of pixels.
                boolean isHovering = mouseX >= x && mouseY >= y
                        && mouseX < x + this.width - 10 && mouseY < y + ENTRY_HEIGHT;

                if (isHovering) {
                    this.hoveredEntry = bait;
                }

                boolean canCraft = bait.hasIngredients;
                int nameColor = canCraft ? (isHovering ? 0xFFFF55 : 0xFFFFFF) : 0x888888;
                // ARGB colours: hovered rows get a 0x40-alpha tint, white if craftable and red if
                // not, while idle rows get a fainter 0x20 white.
                int bgColor = isHovering ? (canCraft ? 0x40FFFFFF : 0x40FF4444) : 0x20FFFFFF;

                // Entry background
                func_238467_a_(matrixStack, (int) x - 2, (int) y,
                        (int) x + this.width - 12, (int) y + ENTRY_HEIGHT - 2, bgColor);

                // Name
                String displayName = bait.displayName;
                if (!canCraft) {
                    displayName = TextFormatting.STRIKETHROUGH + displayName;
                }
                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack,
                        displayName, (int) x + 4, (int) y + 3, nameColor);

                // Ingredient info
                String ingredientText = TextFormatting.DARK_GRAY + "Needs: " + bait.ingredients;
                if (!canCraft) {
                    ingredientText = TextFormatting.RED + "Missing: " + bait.ingredients;
                }
                mc.field_71466_p.func_238405_a_(matrixStack,
                        ingredientText, x + 4, y + 14, 0xFFFFFF);

                // Level
                String levelText = TextFormatting.YELLOW + "Lv." + bait.requiredLevel;
                // The level label is right-aligned: its width is subtracted so it ends 18 px
                // before the panel's right edge.
                int levelWidth = mc.field_71466_p.func_78256_a(levelText);
                mc.field_71466_p.func_238405_a_(matrixStack,
                        levelText, x + this.width - 18 - levelWidth, y + 3, 0xFFFFFF);

                // Craftable indicator on hover
                if (isHovering && canCraft) {
                    String hint = "Craft \u00bb";
                    int hintWidth = mc.field_71466_p.func_78256_a(hint);
                    // The hint shares the level label's right edge, one text line lower.
                    int hintX = (int) x + this.width - 18 - hintWidth;
                    WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack,
                            hint, hintX, (int) y + 14, 0x55AAFF);
                }

                y += ENTRY_HEIGHT;
            }
        }

        @Override
        protected void drawGradientRect(MatrixStack matrixStack, int left, int top, int right,
                                        int bottom, int color1, int color2) {
            // no gradient
        }

        @Override
        public boolean func_231044_a_(double mouseX, double mouseY, int button) {
            // Left button only; the isMouseOver check matters because drawPanel tests every row,
            // including rows scrolled outside the clipped view, so a cursor above or below the
            // panel could match a hidden row.
            if (this.hoveredEntry != null && button == 0 && this.func_231047_b_(mouseX, mouseY)) {
                parent.onBaitSelected(this.hoveredEntry);
                return true;
            }
            return super.func_231044_a_(mouseX, mouseY, button);
        }

        @Override
        public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
            // The superclass render calls drawPanel, so hoveredEntry is fresh before the tooltip
            // is built.
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

            if (this.hoveredEntry != null && this.func_231047_b_(mouseX, mouseY)) {
                List<ITextComponent> tooltip = new ArrayList<>();
                tooltip.add(new StringTextComponent(TextFormatting.AQUA + hoveredEntry.displayName));
                tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Requires: " + hoveredEntry.ingredients));
                tooltip.add(new StringTextComponent(""));

                if (hoveredEntry.hasIngredients) {
                    tooltip.add(new StringTextComponent(TextFormatting.GREEN + "Click to craft this bait"));
                } else {
                    tooltip.add(new StringTextComponent(TextFormatting.RED + "You don't have the required ingredients"));
                }

                // Drawn through the parent screen after the panel, so the tooltip overlays the
                // rows.
                parent.func_243308_b(matrixStack, tooltip, mouseX, mouseY);
            }
        }
    }
}
