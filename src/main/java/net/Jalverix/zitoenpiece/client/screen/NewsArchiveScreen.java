/*
 * Client-side screen that lists archived news editions and, on a click, asks the server for that
 * edition. The constructor zips three parallel lists into Entry objects. The init step builds an
 * inner ArchivePanel, a Forge ScrollPanel placed over the board texture. Each frame the render
 * method draws the board, header and edition count, then the panel. The panel's drawPanel records
 * which entry the cursor is over; its tooltip and click handling read that field afterwards.
 * Scroll input is routed to the panel only while the cursor is inside it.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.morgans.CRequestArchiveEditionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.ScrollPanel;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Lista de ediciones del archivo. Muestra numero de edicion, fecha y
 * titular de cada entrada. Al pulsar una entrada se pide esa edicion
 * al servidor y se cierra la pantalla.
 */
@OnlyIn(Dist.CLIENT)
public class NewsArchiveScreen extends Screen {

    private final List<Entry> entries = new ArrayList<>();
    
    private ArchivePanel panel;

    public NewsArchiveScreen(List<Integer> numbers, List<String> dates, List<String> headlines) {
        super(new StringTextComponent("Archives"));
        // numbers sets the entry count, so extra dates or headlines are ignored and short lists
        // pad with empty strings; with 3 numbers and 2 dates, the third entry's date is "".
        for (int i = 0; i < numbers.size(); i++) {
            String date = i < dates.size() ? dates.get(i) : "";
            String headline = i < headlines.size() ? headlines.get(i) : "";
            
            this.entries.add(new Entry(numbers.get(i), date, headline));
        }
    }
    
    /** Rebuilds the panel with correct screen dimensions */
    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        
        // The earlier panel is removed before a new one is added, so repeated init calls, such as
        // on resize, leave one panel in the inherited list.
        if (this.panel != null) {
            this.field_230705_e_.remove(this.panel);
        }
        
        int panelWidth = 180;
        int panelHeight = 120;
        // The board occupies a centred 250x230 area. With a height of 300, the board top is (300 -
        // 230) / 2 = 35 and the panel top is 85. With a width of 400, the board left is 75 and the
        // panel left is 101.
        int panelTop = ((this.field_230709_l_ - 230) / 2) + 50;
        int panelLeft = ((this.field_230708_k_ - 250) / 2) + 26;
        
        // The argument order is width, height, top, left, which ArchivePanel passes straight on to
        // ScrollPanel.
        this.panel = new ArchivePanel(panelWidth, panelHeight, panelTop, panelLeft);
        this.field_230705_e_.add(this.panel);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        
        int posX = this.field_230708_k_;
        int posY = this.field_230709_l_;

        // Background
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        
        // The offset is raised by 100 only for the BLANK draw, so it layers above the board. It is
        // lowered back straight after, so later draws are not shifted.
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(matrixStack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        int textX = (posX - 250) / 2 + 32;
        int textY = (posY - 230) / 2 + 24;

        // The z translation lifts the header text and is undone at the end of the block, so it
        // does not carry into the panel or the super call.
        matrixStack.func_227861_a_(0, 0, 250);
        
        // Header
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "News Archives", textX, textY, 0xFFFFFF);
        String count = this.entries.size() + " editions";
        // The count is right-aligned to textX + 160: if "12 editions" is 55 px wide, it starts at
        // textX + 105.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, count, textX + 160 - this.field_230712_o_.func_78256_a(count), textY, 0xFFD700);
        
        // The empty-state message is centred on a point 115 px in from the board's left edge.
        if (this.entries.isEmpty()) {
            String none = "Nothing on file.";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, none, (posX - 250) / 2 + 115 - this.field_230712_o_.func_78256_a(none) / 2, (posY - 230) / 2 + 100, 0x999999);
        }
        
        matrixStack.func_227861_a_(0, 0, -250);
        
        // Panel with entries
        if (this.panel != null && !this.entries.isEmpty()) {
            matrixStack.func_227861_a_(0.0D, 0.0D, 250);
            this.panel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            matrixStack.func_227861_a_(0.0D, 0.0D, -250);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void onEntryClicked(Entry entry) {
        // Sends a single request carrying only the edition number, then the screen closes.
        ModNetwork.sendToServer(new CRequestArchiveEditionPacket(entry.editionNumber));
        this.func_231175_as__();
    }
    
    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // The scroll is passed to the panel only when it reports the cursor inside its area;
        // otherwise the screen handles it.
        if (this.panel != null && this.panel.func_231047_b_(mouseX, mouseY)) {
            return this.panel.func_231043_a_(mouseX, mouseY, delta);
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
    
    private static class Entry {
        private final int editionNumber;
        private final String date;
        private final String headline;
        
        Entry(int editionNumber, String date, String headline) {
            this.editionNumber = editionNumber;
            this.date = date;
            this.headline = headline;
        }
    }
    
    /**
     * Scroll panel showing clickable edition entries
     */
    private class ArchivePanel extends ScrollPanel {
        /**
         * Each row is 24 px tall: the title sits at +2 and the headline at +12.
         */
        private static final int ENTRY_HEIGHT = 24;
        private Entry hovered = null;
        
        ArchivePanel(int width, int height, int top, int left) {
            super(Minecraft.func_71410_x(), width, height, top, left);
        }
        
        @Override
        protected int getContentHeight() {
            // Five entries give 5 * 24 + 4 = 124 px of content; beyond the 120 px panel height,
            // the rest scrolls.
            return entries.size() * ENTRY_HEIGHT + 4;
        }
        
        @Override
        protected int getScrollAmount() {
            // One scroll step moves exactly one row.
            return ENTRY_HEIGHT;
        }
        
        /**
         * The empty override means ScrollPanel paints no gradient behind the rows.
         */
        @Override
        protected void drawGradientRect(MatrixStack matrixStack, int left, int top, int right, int bottom, int color1, int color2) {
            // Disable gradient rendering
        }
        
        @Override
        protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY, Tessellator tess, int mouseX, int mouseY) {
            // Reset every frame, so when the cursor leaves all rows no entry stays marked as
            // hovered.
            this.hovered = null;
            Minecraft mc = Minecraft.func_71410_x();
            
            float y = relativeY;
            float x = this.left + 4;
            
            for (Entry entry : entries) {
                // The hit box begins 4 px in from the left and is 8 px narrower than the panel,
                // one row tall.
                boolean isHovering = mouseX >= x && mouseY >= y && mouseX < x + this.width - 8 && mouseY < y + ENTRY_HEIGHT;
                if (isHovering) {
                    this.hovered = entry;
                }
                
                // Titulo de la edicion: amarillo en hover, blanco el resto
                String title = "Edition #" + entry.editionNumber;
                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, title, (int) x, (int) y + 2, isHovering ? 0xFFFF55 : 0xFFFFFF);
                
                // Fecha alineada a la derecha, en gris
                if (!entry.date.isEmpty()) {
                    // Dates are right-aligned 12 px in from the panel's right edge, measured by
                    // the date's own rendered width.
                    WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, entry.date, (int) x + this.width - 12 - mc.field_71466_p.func_78256_a(entry.date), (int) y + 2, 0x999999);
                }
                
                // Titular truncado justo debajo, en gris claro
                String headline = entry.headline;
                if (headline != null && !headline.isEmpty()) {
                    // A headline longer than 30 characters keeps its first 27 plus "...", so a
                    // 40-character headline shows as 30 characters.
                    if (headline.length() > 30) {
                        headline = headline.substring(0, 27) + "...";
                    }
                    WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, headline, (int) x + 4, (int) y + 12, 0xAAAAAA);
                }
                
                y += ENTRY_HEIGHT;
            }
        }
        
        @Override
        public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            
            // hovered was just set by the super call's drawPanel this frame; the tooltip also
            // needs the cursor inside the panel.
            if (this.hovered != null && this.func_231047_b_(mouseX, mouseY)) {
                List<ITextComponent> tooltip = new ArrayList<>();
                tooltip.add(new StringTextComponent(TextFormatting.WHITE + "Edition #" + this.hovered.editionNumber));
                tooltip.add(new StringTextComponent(TextFormatting.YELLOW + "Click to read"));
                func_243308_b(matrixStack, tooltip, mouseX, mouseY);
            }
        }
        
        @Override
        public boolean func_231044_a_(double mouseX, double mouseY, int button) {
            // Only button 0 on a hovered row opens an edition, and returning true stops other
            // handlers from getting the click.
            if (this.hovered != null && button == 0 && this.func_231047_b_(mouseX, mouseY)) {
                onEntryClicked(this.hovered);
                return true;
            }
            
            return super.func_231044_a_(mouseX, mouseY, button);
        }
    }
}
