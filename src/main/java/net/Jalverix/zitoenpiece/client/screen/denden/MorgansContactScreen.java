/*
 * Shows the Big News Morgans dialog with subscription, Premium and Belly status and two options.
 * The constructor and apply both store the status and rebuild the option list through
 * buildOptions. Each render draws the status and finds the enabled option under the mouse. A left
 * click on that option sends its action verb in a CContactActionPacket addressed to
 * NpcContacts.MORGANS_ID, without closing the dialog. Closing through func_231175_as__ sends a
 * CHangUpPacket first.
 */
package net.Jalverix.zitoenpiece.client.screen.denden;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.denden.contacts.NpcContacts;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.denden.CContactActionPacket;
import net.Jalverix.zitoenpiece.network.denden.CHangUpPacket;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Big News Morgans contact dialog. Shows the subscription, Premium and Belly
 * status; the first option toggles Subscribe/Cancel and the second buys
 * Premium, each sending its action to the server.
 */
@OnlyIn(Dist.CLIENT)
public class MorgansContactScreen extends Screen {

    private static final int OPTION_HEIGHT = 20;
    private static final int OPTION_GAP = 6;

    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int LABEL_COLOR = 0xAAAAAA;
    private static final int VALUE_COLOR = 0xFFD700;
    private static final int ACTIVE_COLOR = 0x77DD77;
    private static final int INACTIVE_COLOR = 0x888888;
    private static final int OPTION_COLOR = 0xFFFFFF;
    private static final int OPTION_HOVER_COLOR = 0xFFFF55;
    private static final int OPTION_LOCKED_COLOR = 0x777777;
    private static final int WARN_COLOR = 0xFF6060;

    private final Screen parent;
    /**
     * The list is rebuilt in place by buildOptions, and its order is the on-screen order from top
     * to bottom.
     */
    private final List<Option> options = new ArrayList<>();
    private boolean subscribed;
    private boolean premium;
    private long subscriptionCost;
    private long premiumCost;
    private long belly;

    private int originX;
    private int originY;
    /**
     * Reset to null at the start of each render and then set to the enabled option under the
     * mouse; the click handler reads it, so clicks use the last frame's hit test.
     */
    private Option hovered;

    public MorgansContactScreen(Screen parent, boolean subscribed, boolean premium, long subscriptionCost, long premiumCost, long belly) {
        super(new StringTextComponent("Big News Morgans"));
        this.parent = parent;
        apply(subscribed, premium, subscriptionCost, premiumCost, belly);
    }

    private static String format(long amount) {
        // Groups thousands with the default locale's separator, so 1500000 becomes 1,500,000 in an
        // English locale.
        return String.format("%,d", amount);
    }

    /** Applies the given status, prices and Belly, rebuilding the option list. */
    public void apply(boolean subscribed, boolean premium, long subscriptionCost, long premiumCost, long belly) {
        this.subscribed = subscribed;
        this.premium = premium;
        this.subscriptionCost = subscriptionCost;
        this.premiumCost = premiumCost;
        this.belly = belly;
        buildOptions();
    }

    private void buildOptions() {
        // Clearing first keeps repeated apply calls from appending a second pair of options.
        this.options.clear();

        // The first slot always holds an enabled toggle: Cancel when subscribed, Subscribe
        // otherwise, whatever the Belly.
        if (this.subscribed) {
            this.options.add(new Option("Cancel subscription", "", "unsubscribe", true));
        } else {
            this.options.add(new Option("Subscribe", "", "subscribe", true));
        }
        if (this.premium) {
            // When Premium is owned, the second slot is a blank disabled entry with no action, so
            // it can never be hovered or send anything.
            this.options.add(new Option("", "", null, false));
        } else {
            // Equality counts as funded: belly 500 with premiumCost 500 enables the option. Belly
            // 499 leaves it disabled, drawn in the locked colour with its price in WARN_COLOR.
            boolean funded = this.belly >= this.premiumCost;
            this.options.add(new Option("Buy Premium", format(this.premiumCost) + " Belly", "premium", funded));
        }
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        this.originX = (this.field_230708_k_ - 250) / 2;
        this.originY = (this.field_230709_l_ - 230) / 2;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, this.originX, this.originY, 0, 0, 256, 256);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // The same raise and restore by 100 is applied around the second texture.
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(matrixStack, this.originX, this.originY, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        int textX = this.originX + 35;
        int textY = this.originY + 25;

        matrixStack.func_227861_a_(0, 0, 250.0D);

        // Header.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Big News Morgans", textX, textY, TITLE_COLOR);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "World Economic Journal", textX, textY + 11, LABEL_COLOR);
        int y = textY + 28;

        // Status.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Subscription", textX, y, LABEL_COLOR);
        String subState = this.subscribed ? "Active" : "None";
        // Right-aligns each value to textX + 150 by subtracting the width that func_78256_a
        // returns; a 30-wide string starts at textX + 120.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, subState,
                textX + 150 - this.field_230712_o_.func_78256_a(subState), y,
                this.subscribed ? ACTIVE_COLOR : INACTIVE_COLOR);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Premium", textX, y + 11, LABEL_COLOR);
        String premState = this.premium ? "Active" : "None";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, premState,
                textX + 150 - this.field_230712_o_.func_78256_a(premState), y + 11,
                this.premium ? ACTIVE_COLOR : INACTIVE_COLOR);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Belly", textX, y + 22, LABEL_COLOR);
        String bellyText = format(this.belly);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, bellyText,
                textX + 150 - this.field_230712_o_.func_78256_a(bellyText), y + 22, VALUE_COLOR);
        // Options start at textY + 70, and each row then advances by OPTION_HEIGHT plus
        // OPTION_GAP, which is 26.
        y += 42;

        // Options.
        this.hovered = null;
        for (Option option : this.options) {
            // Disabled options are never hovered. The box is 158 wide and OPTION_HEIGHT tall,
            // starting 4 left of and 3 above the label, and it excludes its right and bottom
            // edges.
            boolean hover = option.enabled
                    && mouseX >= textX - 4 && mouseY >= y - 3
                    && mouseX < textX + 154 && mouseY < y + OPTION_HEIGHT - 3;
            if (hover) {
                this.hovered = option;
            }
            RenderSystem.enableBlend();
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            int labelColor = option.enabled ? (hover ? OPTION_HOVER_COLOR : OPTION_COLOR) : OPTION_LOCKED_COLOR;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, option.label, textX, y, labelColor);
            int detailColor = option.enabled ? LABEL_COLOR : WARN_COLOR;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, option.detail, textX, y + 10, detailColor);
            y += OPTION_HEIGHT + OPTION_GAP;
        }

        matrixStack.func_227861_a_(0, 0, -250.0D);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // A non-null action is required as well. After sending, the dialog stays open, and its
        // options change only when apply is next called.
        if (button == 0 && this.hovered != null && this.hovered.action != null) {
            ModNetwork.sendToServer(new CContactActionPacket(NpcContacts.MORGANS_ID, this.hovered.action));
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    @Override
    public void func_231175_as__() {
        // The hang-up is sent before super on every close that runs through this method, including
        // the key path below.
        ModNetwork.sendToServer(new CHangUpPacket());
        super.func_231175_as__();
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Key codes 256 and 69 both close through func_231175_as__, so they also send the hang-up.
        if (keyCode == 256 || keyCode == 69) {
            func_231175_as__();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    /** One option shown in the dialog. {@code action} is the packet action verb; null = nothing to send. */
    private static final class Option {
        private final String label;
        private final String detail;
        private final String action;
        private final boolean enabled;

        private Option(String label, String detail, String action, boolean enabled) {
            this.label = label;
            this.detail = detail;
            this.action = action;
            this.enabled = enabled;
        }
    }

}
