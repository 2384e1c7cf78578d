/*
 * A client-side trading menu that displays a market snapshot sent to it: listings, the player's
 * balance, time until restock, fees, minimum price and listing limits. open either builds a new
 * screen or, if one is already showing, passes the figures to refresh. A mode field picks which
 * rows the scrolling panel shows and which packet the action button sends. Each tick parses and
 * clamps the quantity field into wantedAmount, and each render rebuilds the action button's label
 * and enabled state from the mode, selection, balance and fees. The action button only sends a
 * packet; listings and balance change here only through refresh.
 */
package net.Jalverix.zitoenpiece.client.screen.blackmarket;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.blackmarket.ListingView;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.blackmarket.CBuyListingPacket;
import net.Jalverix.zitoenpiece.network.blackmarket.CListItemPacket;
import net.Jalverix.zitoenpiece.network.blackmarket.CWithdrawListingPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.client.gui.GuiUtils;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.FactionButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Black Market menu with Buy, Sell and Mine tabs.
 * Buy lists other players' listings, Sell lists the player's inventory stacks
 * with quantity and price per piece set by the seller, Mine lists the player's own listings.
 */
@OnlyIn(Dist.CLIENT)
public class BlackMarketScreen extends Screen {

    /**
     * Mode values choose both the panel's row source in currentRows and the packet sent by
     * onAction.
     */
    private static final int MODE_BUY = 0;
    private static final int MODE_SELL = 1;
    private static final int MODE_MINE = 2;

    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int BELLY_COLOR = 0xFFD700;
    private static final int WARN_COLOR = 0xFF6060;
    private static final int TIMER_COLOR = 0xD8D8D8;
    private static final int LABEL_COLOR = 0xAAAAAA;

    private static final int LABEL_MAX_WIDTH = 66;

    private final List<ListingView> listings = new ArrayList<>();
    /**
     * The player's balance. It is shown at top right and compared with buy cost and listing fee to
     * disable the action button.
     */
    private long belly;
    /**
     * Milliseconds until restock at the moment the snapshot arrived. restockText subtracts 50 ms
     * for each elapsed tick.
     */
    private long restockRemaining;
    private long listingFee;
    private long anonymousSurcharge;
    private long minimumPrice;
    private int maxListings;
    private int usedListings;
    private int mode = MODE_BUY;
    private boolean anonymous = false;
    /**
     * Ticks since the last snapshot. refresh resets it so the countdown restarts from the new
     * restock time.
     */
    private int elapsedTicks;

    private ListingListScreenPanel panel;
    private TextFieldWidget quantityEdit;
    private TextFieldWidget priceEdit;
    private FactionButton actionButton;
    private FactionButton anonymousButton;

    /**
     * Null until a row is clicked. It is cleared whenever the rows are rebuilt.
     */
    @Nullable private ListingView selected;
    /**
     * The tick handler keeps this in 1..maxAmount(), but only while the quantity field holds a
     * parsable number.
     */
    private int wantedAmount = 1;

    public BlackMarketScreen(List<ListingView> listings, long belly,
                             long restockRemaining, long listingFee, long anonymousSurcharge,
                             long minimumPrice, int maxListings, int usedListings) {
        super(new StringTextComponent("Black Market"));
        // addAll copies the elements into this screen's own list, so a later clear in refresh
        // leaves the caller's list alone.
        this.listings.addAll(listings);
        this.belly = belly;
        this.restockRemaining = restockRemaining;
        this.listingFee = listingFee;
        this.anonymousSurcharge = anonymousSurcharge;
        this.minimumPrice = minimumPrice;
        this.maxListings = maxListings;
        this.usedListings = usedListings;
    }

    /** Price per piece times the requested amount. */
    private static long totalCost(ListingView view, int amount) {
        // amount is widened to long so the multiplication runs in long arithmetic.
        return view.getPricePerPiece() * (long) amount;
    }

    public static void open(List<ListingView> listings, long belly, long restockRemaining,
                            long listingFee, long anonymousSurcharge,
                            long minimumPrice, int maxListings, int usedListings) {
        Minecraft mc = Minecraft.func_71410_x();
        // Updating the open screen in place keeps the current mode and the anonymous toggle. The
        // selection and quantity are still reset.
        if (mc.field_71462_r instanceof BlackMarketScreen) {
            ((BlackMarketScreen) mc.field_71462_r).refresh(listings, belly, restockRemaining,
                    listingFee, anonymousSurcharge, minimumPrice, maxListings, usedListings);
        } else {
            mc.func_147108_a(new BlackMarketScreen(listings, belly, restockRemaining,
                    listingFee, anonymousSurcharge, minimumPrice, maxListings, usedListings));
        }
    }

    public void refresh(List<ListingView> updated, long updatedBelly, long updatedRestock,
                        long listingFee, long anonymousSurcharge,
                        long minimumPrice, int maxListings, int usedListings) {
        this.listings.clear();
        this.listings.addAll(updated);
        this.belly = updatedBelly;
        this.restockRemaining = updatedRestock;
        this.listingFee = listingFee;
        this.anonymousSurcharge = anonymousSurcharge;
        this.minimumPrice = minimumPrice;
        this.maxListings = maxListings;
        this.usedListings = usedListings;
        // selected is cleared here as well as in rebuildRows, because rebuildRows returns early
        // before setup has created the panel.
        this.elapsedTicks = 0;
        this.selected = null;
        rebuildRows();
    }

    private void rebuildRows() {
        // Before setup the panel does not exist. Setup later fills it directly from currentRows.
        if (panel == null) return;
        panel.setEntries(currentRows());
        panel.setSelected(null);
        selected = null;
        wantedAmount = 1;
        if (quantityEdit != null) quantityEdit.func_146180_a("1");
    }

    /** Buy shows other players' listings, Mine only the player's own, Sell the inventory. */
    private List<ListingView> currentRows() {
        List<ListingView> rows = new ArrayList<>();
        if (mode == MODE_BUY) {
            for (ListingView view : listings) {
                if (!view.isMine()) rows.add(view);
            }
            return rows;
        }
        if (mode == MODE_MINE) {
            for (ListingView view : listings) {
                if (view.isMine()) rows.add(view);
            }
            return rows;
        }
        Minecraft mc = Minecraft.func_71410_x();
        // With no player present, Sell mode shows an empty list.
        if (mc.field_71439_g == null) return rows;
        // Every non-empty inventory slot becomes a row that carries its slot index, which the list
        // packet later sends through getSlot.
        for (int slot = 0; slot < mc.field_71439_g.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = mc.field_71439_g.field_71071_by.func_70301_a(slot);
            if (!stack.func_190926_b()) {
                rows.add(ListingView.inventoryRow(slot, stack));
            }
        }
        return rows;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;

        // The panel is 215x156 with its top at posY - 72, so the control row below it starts at
        // posY + 84.
        panel = new ListingListScreenPanel(field_230706_i_, 215, 156,
                posY - 72,
                posX - 109, currentRows(), this::onSelect);
        field_230705_e_.add(panel);

        // Quantity and price edits share one row below the panel.
        int controlsY = posY - 72 + 156;

        quantityEdit = new TextFieldWidget(field_230712_o_, posX - 108, controlsY + 1, 30, 18, new StringTextComponent(""));
        // At most 3 characters, so the quantity cannot be typed above 999.
        quantityEdit.func_146203_f(3);
        quantityEdit.func_146180_a(String.valueOf(wantedAmount));
        field_230705_e_.add(quantityEdit);

        priceEdit = new TextFieldWidget(field_230712_o_, posX + 22, controlsY + 1, 66, 18, new StringTextComponent(""));
        priceEdit.func_146203_f(9);
        // The price field starts at the minimum price, so listing is enabled as soon as a row is
        // selected, as long as the fee and slot limits allow it.
        priceEdit.func_146180_a(String.valueOf(minimumPrice));
        field_230705_e_.add(priceEdit);

        actionButton = new FactionButton(posX + 8, controlsY + 26, 100, 20,
                new StringTextComponent("Buy"), btn -> onAction());
        func_230480_a_(actionButton);

        anonymousButton = new FactionButton(posX - 108, controlsY + 26, 100, 20,
                new StringTextComponent("Anonymous: " + (anonymous ? "yes" : "no")), btn -> {
            anonymous = !anonymous;
            anonymousButton.func_238482_a_(new StringTextComponent(
                    "Anonymous: " + (anonymous ? "yes" : "no")));
        });
        func_230480_a_(anonymousButton);

        func_230480_a_(new FactionButton(posX - 205, posY - 100, 74, 20,
                new StringTextComponent("Buy"), btn -> setMode(MODE_BUY)));
        func_230480_a_(new FactionButton(posX - 205, posY - 76, 74, 20,
                new StringTextComponent("Sell"), btn -> setMode(MODE_SELL)));
        func_230480_a_(new FactionButton(posX - 205, posY - 52, 74, 20,
                new StringTextComponent("Mine"), btn -> setMode(MODE_MINE)));
        func_230480_a_(new FactionButton(posX - 205, controlsY + 26, 74, 20,
                new StringTextComponent("Leave"), btn -> func_231175_as__()));
    }

    private void setMode(int newMode) {
        // Switching tabs discards the selection and resets the quantity to 1.
        mode = newMode;
        rebuildRows();
    }

    private void onSelect(ListingView view) {
        selected = view;
        wantedAmount = 1;
        if (quantityEdit != null) quantityEdit.func_146180_a("1");
    }

    private void onAction() {
        // Buy clamps the request to the listing's quantity, or forces 1 for a servant, so a
        // request of 5 from a listing with 3 becomes 3. Nothing is sent if the total exceeds the
        // balance.
        if (selected == null) return;
        if (mode == MODE_BUY) {
            int amount = selected.isServant()
                    ? 1 : MathHelper.func_76125_a(wantedAmount, 1, selected.getQuantity());
            if (totalCost(selected, amount) > belly) return;
            ModNetwork.sendToServer(new CBuyListingPacket(selected.getListingId(), amount));
        } else if (mode == MODE_MINE) {
            ModNetwork.sendToServer(new CWithdrawListingPacket(selected.getListingId()));
        } else {
            long price = parsedPrice();
            // An unparsable price becomes 0 and is rejected whenever minimumPrice is above 0.
            if (price < minimumPrice) return;
            int amount = MathHelper.func_76125_a(wantedAmount, 1, selected.getQuantity());
            ModNetwork.sendToServer(new CListItemPacket(selected.getSlot(), amount, price, anonymous));
        }
    }

    private long parsedPrice() {
        // Surrounding spaces are trimmed. Empty, non-numeric or out-of-range text yields 0.
        if (priceEdit == null) return 0;
        try {
            return Long.parseLong(priceEdit.func_146179_b().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long listingCost() {
        return listingFee + (anonymous ? anonymousSurcharge : 0L);
    }

    private int maxAmount() {
        // Upper bound for the quantity field. It is 1 with no selection or for a servant, and
        // otherwise the row quantity but never below 1, so the clamp range never inverts.
        if (selected == null) return 1;
        return selected.isServant() ? 1 : Math.max(1, selected.getQuantity());
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        // The counter advances even before setup, so the countdown keeps running.
        elapsedTicks++;
        if (quantityEdit == null) return;

        quantityEdit.func_146178_a();
        priceEdit.func_146178_a();

        String value = quantityEdit.func_146179_b();
        // Empty text is left as it is so the user can clear the field and retype. wantedAmount
        // keeps its previous value meanwhile.
        if (value.isEmpty()) return;
        int parsed;
        try {
            parsed = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            quantityEdit.func_146180_a("1");
            wantedAmount = 1;
            return;
        }
        // Negative input such as "-5" parses and then clamps to 1.
        int clamped = MathHelper.func_76125_a(parsed, 1, maxAmount());
        // The text is rewritten only when out of range, with the cursor restored, so with 12 left,
        // typing "50" turns into "12" without moving the caret.
        if (clamped != parsed) {
            int cursor = quantityEdit.func_146198_h();
            quantityEdit.func_146180_a(String.valueOf(clamped));
            quantityEdit.func_146190_e(cursor);
        }
        wantedAmount = clamped;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        RenderSystem.color4f(1f, 1f, 1f, 1f);

        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK2);
        GuiUtils.drawTexturedModalRect(matrixStack, posX - 128, posY - 110, 0, 0, 256, 256, 0.0F);

        int leftEdge = posX - 108;
        int rightEdge = posX + 108;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Black Market", leftEdge, posY - 100, TITLE_COLOR);

        // Thousands are grouped by the default locale, for example 1,234,567 in English.
        String bellyText = String.format("%,d", belly);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, bellyText,
                rightEdge - this.field_230712_o_.func_78256_a(bellyText), posY - 100, BELLY_COLOR);

        String header = headerText();
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, header,
                posX - this.field_230712_o_.func_78256_a(header) / 2, posY - 85, TIMER_COLOR);

        // The panel is drawn before the control row so the selected item's controls appear on top.
        panel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        renderControls(matrixStack, posX, posY, mouseX, mouseY, partialTicks);

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private String headerText() {
        if (mode == MODE_SELL) {
            return "Listings used " + usedListings + " of " + maxListings;
        }
        if (mode == MODE_MINE) {
            return "Your listings";
        }
        return restockText();
    }

    private void renderControls(MatrixStack matrixStack, int posX, int posY, int mouseX, int mouseY, float partialTicks) {
        int controlsY = posY - 72 + 156;
        int iconX = posX - 72;
        int labelX = posX - 50;
        int iconY = controlsY + 2;

        // The anonymous toggle is visible only while selling. The action label is recomputed every
        // frame from the mode.
        anonymousButton.field_230694_p_ = mode == MODE_SELL;
        actionButton.func_238482_a_(new StringTextComponent(
                mode == MODE_SELL ? "List" : (mode == MODE_MINE ? "Withdraw" : "Buy")));

        if (selected == null) {
            // With no selection the action is disabled, and returning here also skips drawing the
            // quantity and price fields.
            actionButton.field_230693_o_ = false;
            return;
        }

        // Withdraw sends only the listing id, so the quantity field is hidden in Mine mode.
        quantityEdit.field_230694_p_ = mode != MODE_MINE;
        if (quantityEdit.field_230694_p_) quantityEdit.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        if (!selected.isServant()) {
            field_230706_i_.func_175599_af().func_175042_a(selected.getStack(), iconX, iconY);
        }
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                trim(selected.getDisplayName()), labelX, controlsY - 2, TITLE_COLOR);

        if (mode == MODE_SELL) {
            priceEdit.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

            long price = parsedPrice();
            long fee = listingCost();
            String feeText = "Fee " + String.format("%,d", fee);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, feeText, labelX, controlsY + 10,
                    fee > belly ? WARN_COLOR : LABEL_COLOR);

            // Listing is enabled only when the price meets the minimum, the fee is affordable and
            // a listing slot remains. For example, a fee of 100 plus a surcharge of 50 against a
            // balance of 120 shows red and disables the button.
            actionButton.field_230693_o_ = price >= minimumPrice
                    && fee <= belly
                    && usedListings < maxListings;
        } else if (mode == MODE_MINE) {
            String qty = selected.getQuantity() + " left";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, qty, labelX, controlsY + 10, LABEL_COLOR);

            actionButton.field_230693_o_ = true;
        } else {
            // Cost is price times wantedAmount, so 250 each times 4 shows "1,000 Belly", in red
            // when it exceeds the balance.
            long cost = totalCost(selected, wantedAmount);
            String costText = String.format("%,d", cost) + " Belly";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, trim(costText), labelX, controlsY + 10,
                    cost > belly ? WARN_COLOR : BELLY_COLOR);
            actionButton.field_230693_o_ = cost <= belly;
        }
    }

    /**
     * Text that fits in 66 pixels is returned as is. Otherwise characters are dropped from the end
     * until the text plus "..." fits, or until one character remains.
     */
    private String trim(String text) {
        if (this.field_230712_o_.func_78256_a(text) <= LABEL_MAX_WIDTH) return text;
        String cut = text;
        while (cut.length() > 1 && this.field_230712_o_.func_78256_a(cut + "...") > LABEL_MAX_WIDTH) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + "...";
    }

    private String restockText() {
        // At 50 ms per tick, 5,400,000 ms with no ticks elapsed gives 90 minutes, shown as "1h
        // 30m". 30,000 ms rounds down to 0 minutes and shows "within the minute".
        long remaining = restockRemaining - elapsedTicks * 50L;
        if (remaining <= 0) return "New stock any moment";
        long minutes = remaining / 60000L;
        if (minutes >= 60) {
            return "New stock in " + (minutes / 60L) + "h " + (minutes % 60L) + "m";
        }
        if (minutes < 1) return "New stock within the minute";
        return "New stock in " + minutes + "m";
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // Scrolling over the panel goes only to the panel, and elsewhere it falls through to the
        // default handling.
        if (panel != null && panel.func_231047_b_(mouseX, mouseY)) {
            return panel.func_231043_a_(mouseX, mouseY, delta);
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
