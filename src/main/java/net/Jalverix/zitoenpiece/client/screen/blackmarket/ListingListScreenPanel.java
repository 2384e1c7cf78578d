package net.Jalverix.zitoenpiece.client.screen.blackmarket;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.blackmarket.ListingView;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.ScrollPanel;

import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * The scrollable list of listings. Each row: the rendered item icon (none for servants), the
 * display name with its quantity, and, for priced entries, the per-piece price with the seller's
 * name beneath. Clicking a row selects it and hands the entry to the selection callback.
 */
@OnlyIn(Dist.CLIENT)
public class ListingListScreenPanel extends ScrollPanel {
    /**Height of each entry row, in pixels.*/
    private static final int ROW_HEIGHT = 25;
    private static final int NAME_COLOR = 0xFFFFFF;
    private static final int PRICE_COLOR = 0xFFD700;
    private static final int SELLER_COLOR = 0xAAAAAA;
    /**
     * The only colour here with an alpha byte (0x40), so the selection fill is a translucent white
     * drawn under the row's icon and text.
     */
    private static final int SELECTED_COLOR = 0x40FFFFFF;

    private final List<ListingView> entries = new ArrayList<>();
    private final Consumer<ListingView> onSelect;
    /**The entry currently chosen with a click/highlighted, or null if unset.*/
    @Nullable
    private ListingView selected;

    public ListingListScreenPanel(Minecraft minecraft, int width, int height, int top, int left,
                                   List<ListingView> listings, Consumer<ListingView> onSelect) {
        super(minecraft, width, height, top, left);

        // The rows are copied into this panel's own list, so later changes to the caller's list
        // only show after setEntries.
        this.entries.addAll(listings);
        this.onSelect = onSelect;
    }

    // clip - Trims text to the given width, adding an ellipsis if the text doesn't fit.
    private static String clip(Minecraft mc, String text, int maxWidth) {
        // Text that already fits, including an empty string, comes back unchanged.
        if (mc.field_71466_p.func_78256_a(text) <= maxWidth)
            return text;
        String clipped = text;
        // Stops at one character, so a very narrow width can still return one character plus
        // "...", wider than maxWidth.
        while (clipped.length() > 1 && mc.field_71466_p.func_78256_a(clipped + "...") > maxWidth)
            clipped = clipped.substring(0, clipped.length() - 1);
        return clipped + "...";
    }

    /**Replaces the displayed listings, clearing the selection if the entry is no longer present.*/
    public void setEntries(List<ListingView> listings) {
        this.entries.clear();
        this.entries.addAll(listings);

        // Matching is by listing id. The kept selection is still the old object, not the matching
        // entry from the new list.
        if (this.selected != null && this.findById(this.selected.getListingId()) == null)
            this.selected = null;
    }

    @Nullable
    public ListingView getSelected() {
        return this.selected;
    }

    public void setSelected(@Nullable ListingView selected) {
        this.selected = selected;
    }

    /**Finds the currently displayed entry with the given id, or null if absent.*/
    @Nullable
    public ListingView findById(UUID listingId) {
        for (ListingView entry : this.entries) {
            if (entry.getListingId().equals(listingId))
                return entry;
        }

        return null;
    }

    // mouseReleased - Every release is reported as handled.
    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        return true;
    }

    // getContentHeight - All rows plus two pixels of padding.
    @Override
    protected int getContentHeight() {
        // Example: 4 rows give 4 * 25 + 2 = 102 pixels.
        return this.entries.size() * ROW_HEIGHT + 2;
    }

    // getScrollAmount - One notch scrolls one row.
    @Override
    protected int getScrollAmount() {
        return ROW_HEIGHT;
    }

    // drawGradientRect - Transparent background.
    @Override
    protected void drawGradientRect(MatrixStack matrixStack, int left, int top, int right,
                                    int bottom, int color1, int color2) {}

    @Override
    protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY,
                             Tessellator tess, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.func_71410_x();
        int textX = this.left + 6;
        int textY = relativeY;

        for (ListingView entry : this.entries) {
            // Compared by id rather than identity, so the highlight still lands after setEntries
            // swaps in new objects with the same id.
            if (this.selected != null && this.selected.getListingId().equals(entry.getListingId()))
                func_238467_a_(matrixStack, this.left + 2, textY - 3, this.left + this.width - 8,
                        textY + ROW_HEIGHT - 5, SELECTED_COLOR);
            if (!entry.isServant()) {
                mc.func_175599_af().func_175042_a(entry.getStack(), textX, textY);
            }

            String name = entry.getDisplayName();
            if (entry.getQuantity() > 1)
                name = entry.getQuantity() + "x " + name;
            // Names are capped at 118 pixels so they stay clear of the price drawn at the right
            // edge.
            name = clip(mc, name, 118);

            boolean hasPrice = entry.getPricePerPiece() > 0L;
            // Rows without a price hold a single line, so the name moves down from +2 to +6.
            int nameY = hasPrice ? textY + 2 : textY + 6;
            WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, name, textX + 22, nameY, NAME_COLOR);

            if (hasPrice) {
                // Digits are grouped with the default locale's separator, e.g. 1234567 becomes
                // "1,234,567" in English.
                String price = String.format("%,d", entry.getPricePerPiece());
                // Right-aligned, with its right end 20 pixels inside the panel's right edge.
                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, price,
                        this.left + this.width - 20 - mc.field_71466_p.func_78256_a(price), textY + 2, PRICE_COLOR);
                String seller = entry.isMerchantStock() ? "the merchant"
                        : entry.getSellerName().isEmpty() ? "you" : entry.getSellerName();
                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, seller, textX + 22, textY + 12,
                        SELLER_COLOR);
            }

            textY += ROW_HEIGHT;
        }
    }

    /**Hit-tests the current mouse position (in screen coords) against the rendered rows. Returns
     * the entry under the cursor, or null if none.*/
    @Nullable
    public ListingView findEntry(double mouseX, double mouseY) {
        if (!this.isInside(mouseX, mouseY))
            return null;

        // The offset into the scrolled content. Example: top 40, mouse at 90, scrolled 30 gives y
        // 80, which is row 80 / 25 = 3.
        double y = mouseY - this.top + this.scrollDistance;
        if (y <= 0)
            return null;

        int index = (int) (y / ROW_HEIGHT);
        if (index >= 0 && index < this.entries.size())
            return this.entries.get(index);

        return null;
    }

    private boolean isInside(double mouseX, double mouseY) {
        // The rightmost 5 columns of the panel never hit a row.
        return mouseX >= this.left && mouseX < this.left + this.width - 5
                && mouseY >= this.top && mouseY < this.top + this.height;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        ListingView entry = this.findEntry(mouseX, mouseY);
        if (entry != null) {
            // The selection is stored before the callback runs, so getSelected() inside the
            // callback already returns this entry.
            this.selected = entry;
            this.onSelect.accept(entry);
        }

        return super.func_231044_a_(mouseX, mouseY, button);
    }
}
