/*
 * Client-side biome picker: it shows the biome entries it was given as a scrollable list under a
 * search box, and when one is clicked it sends that biome's id to the server and closes. The full
 * list stays fixed while a working copy is refilled on each edit of the search field, and the
 * scroll panel is then rebuilt. The inner BiomeScrollPanel reads the parent's filtered list on
 * every draw. It records which row is under the mouse while drawing, and its click and tooltip
 * handling use that row, so selection depends on a draw having happened at the current mouse
 * position.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.abilities.profession.navigator.PinpointAbility;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.CPinpointSelectBiomePacket;
import net.Jalverix.zitoenpiece.network.profession.SPinpointOpenGuiPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.gui.ScrollPanel;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * GUI screen for the Pinpoint ability's biome selection.
 * Shows a searchable list of biomes with friendly display names.
 */
public class PinpointBiomeScreen extends Screen {

    /**
     * Every entry this screen was given; nothing in this class modifies it, and each new search
     * filters from it.
     */
    private final List<SPinpointOpenGuiPacket.BiomeEntry> allBiomes;
    /**
     * Entries currently listed; the scroll panel reads this list directly, so clearing and
     * refilling it changes what the next draw shows.
     */
    private final List<SPinpointOpenGuiPacket.BiomeEntry> filteredBiomes;

    private BiomeScrollPanel biomePanel;
    private TextFieldWidget searchField;

    public PinpointBiomeScreen(List<SPinpointOpenGuiPacket.BiomeEntry> biomes) {
        super(new StringTextComponent("Pinpoint: Select Biome"));
        this.allBiomes = biomes;
        // A separate list, so clearing it during a search never empties the caller's list held in
        // allBiomes.
        this.filteredBiomes = new ArrayList<>(biomes);
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        int guiW = 250;
        int guiH = 230;
        // Centres the 250x230 box; for a 480-wide screen, (480 - 250) / 2 = 115.
        int guiX = (this.field_230708_k_ - guiW) / 2;
        int guiY = (this.field_230709_l_ - guiH) / 2;

        // Search field. A query typed before the screen is initialised again is carried over, so it
        // keeps matching the filtered list.
        String previousQuery = this.searchField != null ? this.searchField.func_146179_b() : "";
        this.searchField = new TextFieldWidget(this.field_230712_o_, guiX + 30, guiY + 45, 140, 16, new StringTextComponent("Search"));
        // Caps the query at 50 characters.
        this.searchField.func_146203_f(50);
        this.searchField.func_146180_a(previousQuery);
        this.searchField.func_146185_a(true);
        this.searchField.func_146189_e(true);
        this.searchField.func_146193_g(0xFFFFFF);
        // Every edit runs onSearchChanged, which refilters and replaces the panel.
        this.searchField.func_212954_a(this::onSearchChanged);
        // Added only as a listener, not as a button, so the render method must draw it explicitly.
        this.field_230705_e_.add(this.searchField);

        // Cancel button
        this.func_230480_a_(new Button(guiX + 80, guiY + 185, 90, 20,
                new StringTextComponent("Cancel"), button -> {
            this.func_231175_as__();
        }));

        // Biome list
        int panelWidth = 170;
        int panelHeight = 110;
        // The panel starts at guiY + 65, just under the search field, which spans guiY + 45 to
        // guiY + 61.
        int panelTop = guiY + 65;
        int panelLeft = guiX + 30;

        this.biomePanel = new BiomeScrollPanel(this, panelWidth, panelHeight, panelTop, panelLeft);
        this.field_230705_e_.add(this.biomePanel);
    }

    /**
     * Case-insensitive substring match against the formatted display name or the id's namespace.
     * For example, " Minecraft" trims and lowercases to "minecraft" and matches every entry in
     * that namespace. An empty or all-whitespace query restores the full list.
     */
    private void onSearchChanged(String text) {
        this.filteredBiomes.clear();
        String lower = text.toLowerCase().trim();
        if (lower.isEmpty()) {
            this.filteredBiomes.addAll(this.allBiomes);
        } else {
            for (SPinpointOpenGuiPacket.BiomeEntry entry : this.allBiomes) {
                String displayName = PinpointAbility.formatBiomeName(entry.biomeId).toLowerCase();
                String modId = entry.biomeId.func_110624_b().toLowerCase();
                if (displayName.contains(lower) || modId.contains(lower)) {
                    this.filteredBiomes.add(entry);
                }
            }
        }

        // Rebuild the panel
        int guiW = 250;
        int guiH = 230;
        int guiX = (this.field_230708_k_ - guiW) / 2;
        int guiY = (this.field_230709_l_ - guiH) / 2;
        // The old panel is removed before the new one is added, so only one panel receives input.
        // A fresh panel starts scrolled to the top with no hovered row, so a shorter list is never
        // left scrolled past its end.
        this.field_230705_e_.remove(this.biomePanel);
        this.biomePanel = new BiomeScrollPanel(this, 170, 110, guiY + 65, guiX + 30);
        this.field_230705_e_.add(this.biomePanel);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Background first, so everything after is drawn over it.
        this.func_230446_a_(matrixStack);

        int x = this.field_230708_k_;
        int y = this.field_230709_l_;
        int guiW = 250;
        int guiH = 230;

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, (x - guiW) / 2, (y - guiH) / 2, 0, 0, 256, 256);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // The blank overlay is drawn 100 units above the board texture, and the offset is restored
        // afterwards so later blits are unaffected.
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(matrixStack, (x - guiW) / 2, (y - guiH) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        int contentX = (x - guiW) / 2 + 35;
        int contentY = (y - guiH) / 2 + 25;

        // Lifts the text 250 units in depth so it sits above both textures; each such translate is
        // undone straight after.
        matrixStack.func_227861_a_(0.0D, 0.0D, 250.0D);

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                "Pinpoint", contentX, contentY, 0x55FF55);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                "Select a biome to track:", contentX, contentY + 14, 0xCCCCCC);

        // With no matches the panel draws no rows, so this message fills the empty list area.
        if (this.filteredBiomes.isEmpty()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    "No biomes found.", contentX + 10, contentY + 80, 0x888888);
        }

        matrixStack.func_227861_a_(0.0D, 0.0D, -250.0D);

        matrixStack.func_227861_a_(0.0D, 0.0D, 250.0D);
        this.searchField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        matrixStack.func_227861_a_(0.0D, 0.0D, -250.0D);

        if (this.biomePanel != null) {
            matrixStack.func_227861_a_(0.0D, 0.0D, 250.0D);
            this.biomePanel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            matrixStack.func_227861_a_(0.0D, 0.0D, -250.0D);
        }

        // Draws the Cancel button, which is the only widget added through the button list.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Sends the biome id to the server, then closes; the server decides what happens with it.
     */
    private void onBiomeSelected(SPinpointOpenGuiPacket.BiomeEntry entry) {
        ModNetwork.sendToServer(new CPinpointSelectBiomePacket(entry.biomeId));
        this.func_231175_as__();
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // Scrolling is routed to the panel only while the mouse is over it; anywhere else the
        // default handling applies.
        if (this.biomePanel != null && this.biomePanel.func_231047_b_(mouseX, mouseY)) {
            return this.biomePanel.func_231043_a_(mouseX, mouseY, delta);
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // A click on the search field focuses it, which routes the key and character handlers
        // below to it.
        if (this.searchField.func_231044_a_(mouseX, mouseY, button)) {
            this.func_231035_a_(this.searchField);
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // While the field is focused, every key press is consumed here, whether or not the field
        // used it.
        if (this.searchField.func_230999_j_()) {
            this.searchField.func_231046_a_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        if (this.searchField.func_230999_j_()) {
            return this.searchField.func_231042_a_(codePoint, modifiers);
        }
        return super.func_231042_a_(codePoint, modifiers);
    }

    @Override
    public boolean func_231177_au__() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }

    public class BiomeScrollPanel extends ScrollPanel {
        /**
         * Each row is 22 pixels tall, leaving room for the name line and the optional namespace
         * line.
         */
        private static final int ENTRY_HEIGHT = 22;
        private final PinpointBiomeScreen parent;
        private final Minecraft mc;
        /**
         * Set during drawPanel and read by the click and tooltip code, so it always reflects the
         * last draw.
         */
        private SPinpointOpenGuiPacket.BiomeEntry hoveredEntry = null;

        public BiomeScrollPanel(PinpointBiomeScreen parent, int width, int height, int top, int left) {
            super(Minecraft.func_71410_x(), width, height, top, left);
            this.parent = parent;
            this.mc = Minecraft.func_71410_x();
        }

        @Override
        protected int getContentHeight() {
            // Five entries give 5 * 22 + 4 = 114, just over the 110-pixel panel, so the list
            // becomes scrollable.
            return this.parent.filteredBiomes.size() * ENTRY_HEIGHT + 4;
        }

        @Override
        protected int getScrollAmount() {
            // One wheel step moves exactly one row.
            return ENTRY_HEIGHT;
        }

        @Override
        protected void drawPanel(MatrixStack matrixStack,
                                  int entryRight, int relativeY,
                                  Tessellator tess,
                                  int mouseX, int mouseY) {
            // Cleared on each draw, so moving the mouse off every row drops the hover.
            this.hoveredEntry = null;
            List<SPinpointOpenGuiPacket.BiomeEntry> biomes = this.parent.filteredBiomes;

            // relativeY already accounts for the scroll offset, so rows advance from it.
            float revY = relativeY;
            float entryX = this.left + 5F;

            for (SPinpointOpenGuiPacket.BiomeEntry entry : biomes) {
                // The hit box spans from left + 5 to left + width - 5; with width 170, that is
                // left + 5 to left + 165.
                boolean isHovering = mouseX >= entryX && mouseY >= revY
                        && mouseX < entryX + this.width - 10 && mouseY < revY + ENTRY_HEIGHT;

                if (isHovering) {
                    this.hoveredEntry = entry;
                }

                int textColor = isHovering ? 0xFFFF55 : 0xFFFFFF;
                // Colours are ARGB; hovered rows use alpha 0x40 instead of 0x20 for a brighter
                // tint.
                int bgColor = isHovering ? 0x40FFFFFF : 0x20FFFFFF;

                func_238467_a_(matrixStack, (int) entryX - 2, (int) revY,
                        (int) entryX + this.width - 12, (int) revY + ENTRY_HEIGHT - 2, bgColor);

                String displayName = PinpointAbility.formatBiomeName(entry.biomeId);
                WyHelper.drawStringWithBorder(this.mc.field_71466_p, matrixStack,
                        displayName, (int) entryX + 4, (int) revY + 3, textColor);

                String modId = entry.biomeId.func_110624_b();
                // Only ids outside the "minecraft" namespace get a second line showing their
                // namespace.
                if (!modId.equals("minecraft")) {
                    this.mc.field_71466_p.func_238405_a_(matrixStack,
                            TextFormatting.DARK_GRAY + modId,
                            entryX + 4, revY + 12, 0x888888);
                }

                if (isHovering) {
                    String hint = "Track »";
                    // Right-aligns the hint so its right edge ends 18 pixels inside the row's
                    // right end.
                    int hintX = (int) entryX + this.width - 18 - this.mc.field_71466_p.func_78256_a(hint);
                    WyHelper.drawStringWithBorder(this.mc.field_71466_p, matrixStack,
                            hint, hintX, (int) revY + 5, 0x55FF55);
                }

                revY += ENTRY_HEIGHT;
            }
        }

        /**
         * Left empty so the panel draws no gradient edges.
         */
        @Override
        protected void drawGradientRect(MatrixStack matrixStack,
                                         int left, int top, int right, int bottom,
                                         int color1, int color2) {
            // no border gradient
        }

        @Override
        public boolean func_231044_a_(double mouseX, double mouseY, int button) {
            // Only a left click inside the panel selects, and it uses the row hovered on the last
            // draw.
            if (this.hoveredEntry != null && button == 0 && this.func_231047_b_(mouseX, mouseY)) {
                this.parent.onBiomeSelected(this.hoveredEntry);
                return true;
            }
            return super.func_231044_a_(mouseX, mouseY, button);
        }

        @Override
        public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
            // The list is drawn first so the tooltip lands on top of it.
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

            if (this.hoveredEntry != null && this.func_231047_b_(mouseX, mouseY)) {
                List<ITextComponent> tooltip = new ArrayList<>();
                tooltip.add(new StringTextComponent(TextFormatting.GREEN
                        + PinpointAbility.formatBiomeName(this.hoveredEntry.biomeId)));
                tooltip.add(new StringTextComponent(TextFormatting.GRAY
                        + this.hoveredEntry.biomeId.toString()));
                tooltip.add(new StringTextComponent(""));
                tooltip.add(new StringTextComponent(TextFormatting.YELLOW
                        + "Click to start tracking this biome"));
                this.parent.func_243308_b(matrixStack, tooltip, mouseX, mouseY);
            }
        }
    }
}
