/*
 * Shows the registered fighting styles as a scrollable list inside a centered panel and lets the
 * player pick any style other than the one their stats report. Clicking a row stores it in pending
 * and rebuilds the screen, which swaps the list for a confirmation view with Accept and Cancel
 * buttons. Accept sends the chosen id to the server and returns to the parent screen. The layout
 * fields computed in func_231160_c_ are shared by drawing, click hit-testing and scrolling, so
 * those three must agree on row positions.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.fightingstyle.FightingStyleRegistry;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.fightingstyle.CApplyForFightingStylePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * A list-picker for switching the player's fighting style, drawn as a centered
 * paper panel with a 1px outline. Picking a style opens a confirmation panel,
 * then sends {@link CApplyForFightingStylePacket} to commit.
 */
@OnlyIn(Dist.CLIENT)
public class FightingStylePickerScreen extends Screen {

    /**
     * Panel fill, outline and divider colors, passed straight to the fill and line draws.
     */
    private static final int PAPER_BG = -1648186;
    private static final int PAPER_BORDER = -6583437;
    private static final int PAPER_DIVIDER = -3293272;

    /**
     * Text colors: HEADER for titles, BODY for ordinary text, LABEL for secondary text and the
     * current tag, WARN for the forget warnings, and CURRENT for the name of the style the player
     * already has.
     */
    private static final int HEADER_COLOR = -11913952;
    private static final int BODY_COLOR = -12961222;
    private static final int LABEL_COLOR = -7701918;
    private static final int WARN_COLOR = -5636096;
    private static final int CURRENT_COLOR = -14980325;

    /**
     * Row height in pixels, shared by drawing, hit testing and the scroll limit, so a change here
     * moves all three together.
     */
    private static final int ROW_H = 22;

    /**
     * Screen returned to by confirm and by escape from the list view.
     */
    private final Screen parent;
    private final List<FightingStyleRegistry.Style> styles = new ArrayList<>();
    private int panelX, panelY, panelW, panelH;
    private int listTop, listBottom;
    /**
     * Pixel offset of the list, kept between 0 and the content overflow when the wheel scrolls.
     */
    private int scroll = 0;
    /**
     * Style awaiting confirmation; non-null means the confirm view and its buttons are shown, and
     * list clicks and scrolling are ignored.
     */
    private FightingStyleRegistry.Style pending;
    /**
     * Id of the player's present style, or null when there is no player or no stats, in which case
     * no row is marked current.
     */
    private ResourceLocation currentStyle;

    public FightingStylePickerScreen(final Screen parent) {
        super(new StringTextComponent("Masters"));
        this.parent = parent;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        // Clears before refilling from the registry, so repeated setup calls do not duplicate
        // rows.
        this.styles.clear();
        this.styles.addAll(FightingStyleRegistry.getAll());
        Minecraft mc = Minecraft.func_71410_x();
        IEntityStats stats = mc.field_71439_g != null ? EntityStatsCapability.get(mc.field_71439_g) : null;
        this.currentStyle = stats != null ? stats.getFightingStyle() : null;

        // The panel keeps a 20px margin per side and is capped at 260x240; e.g. a 320x240 screen
        // gives 260x200 at (30,20), so listTop is 66, listBottom 176, and the list shows 110px,
        // five rows.
        this.panelW = Math.min(this.field_230708_k_ - 40, 260);
        this.panelH = Math.min(this.field_230709_l_ - 40, 240);
        this.panelX = (this.field_230708_k_ - this.panelW) / 2;
        this.panelY = (this.field_230709_l_ - this.panelH) / 2;
        this.listTop = this.panelY + 46;
        this.listBottom = this.panelY + this.panelH - 44;

        // Buttons exist only while a choice is pending; they sit side by side, 8px apart, centered
        // near the panel's bottom edge.
        if (this.pending != null) {
            this.func_230480_a_(new Button(this.panelX + this.panelW / 2 - 74,
                    this.panelY + this.panelH - 34, 70, 20,
                    new StringTextComponent("Accept"), b -> confirm()));
            this.func_230480_a_(new Button(this.panelX + this.panelW / 2 + 4,
                    this.panelY + this.panelH - 34, 70, 20,
                    new StringTextComponent("Cancel"), b -> {
                // Clearing pending before rebuilding means the rebuild adds no buttons, which
                // restores the list view.
                this.pending = null;
                this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
            }));
        }
    }

    private void confirm() {
        // Guards against a click arriving after pending was cleared.
        if (this.pending == null) return;
        ModNetwork.sendToServer(new CApplyForFightingStylePacket(this.pending.getId()));
        // Sends the packet before leaving; the screen does not wait for any reply.
        this.field_230706_i_.func_147108_a(this.parent);
    }

    private String displayName(FightingStyleRegistry.Style style) {
        return new TranslationTextComponent(style.getTranslationKey()).getString();
    }

    @Override
    public void func_230430_a_(final MatrixStack ms, final int mouseX, final int mouseY, final float partialTicks) {
        // Draws the panel, then the active view; super is called last so the buttons draw on top.
        this.func_230446_a_(ms);
        // Paper panel with 1px outline.
        func_238467_a_(ms, this.panelX, this.panelY,
                this.panelX + this.panelW, this.panelY + this.panelH, PAPER_BG);
        // Outline edges: top and bottom rows, then left and right columns, each placed on the
        // panel's last pixel so the outline lies inside the fill.
        this.func_238465_a_(ms, this.panelX, this.panelX + this.panelW - 1, this.panelY, PAPER_BORDER);
        this.func_238465_a_(ms, this.panelX, this.panelX + this.panelW - 1, this.panelY + this.panelH - 1, PAPER_BORDER);
        this.func_238473_b_(ms, this.panelX, this.panelY, this.panelY + this.panelH - 1, PAPER_BORDER);
        this.func_238473_b_(ms, this.panelX + this.panelW - 1, this.panelY, this.panelY + this.panelH - 1, PAPER_BORDER);

        if (this.pending != null) {
            this.renderConfirm(ms);
        } else {
            this.renderList(ms, mouseX, mouseY);
        }
        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
    }

    private void renderList(final MatrixStack ms, final int mouseX, final int mouseY) {
        // Header.
        String header = "MASTERS TAKING STUDENTS";
        int hw = this.field_230712_o_.func_78256_a(header);
        this.field_230712_o_.func_238421_b_(ms, header, this.panelX + (this.panelW - hw) / 2f, this.panelY + 10, HEADER_COLOR);
        String sub = "Choose a discipline to study.";
        int sw = this.field_230712_o_.func_78256_a(sub);
        this.field_230712_o_.func_238421_b_(ms, sub, this.panelX + (this.panelW - sw) / 2f, this.panelY + 24, LABEL_COLOR);
        this.func_238465_a_(ms, this.panelX + 10, this.panelX + this.panelW - 10, this.panelY + 38, PAPER_BORDER);

        // Rows start at listTop shifted up by scroll; every row is visited, and renderRow skips
        // those outside the view.
        int y = this.listTop - this.scroll;
        for (FightingStyleRegistry.Style style : this.styles) {
            this.renderRow(ms, style, y, mouseX, mouseY);
            y += ROW_H;
        }
    }

    private void renderRow(final MatrixStack ms, final FightingStyleRegistry.Style style,
                           final int y, final int mouseX, final int mouseY) {
        // Only rows lying wholly within the list area, with 2px slack, are drawn; partly visible
        // rows are skipped rather than clipped.
        if (y < this.listTop - 2 || y + ROW_H > this.listBottom + 2) return;
        int x = this.panelX + 12;
        int w = this.panelW - 24;
        boolean isCurrent = this.currentStyle != null && this.currentStyle.equals(style.getId());
        // The current style's row never shows the hover fill, matching the click handler, which
        // ignores that row.
        boolean hovered = !isCurrent && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H;
        if (hovered) {
            func_238467_a_(ms, x, y, x + w, y + ROW_H, 0x20000000);
        }
        this.field_230712_o_.func_238421_b_(ms, this.displayName(style), x + 4, y + 7, isCurrent ? CURRENT_COLOR : BODY_COLOR);
        if (isCurrent) {
            String tag = "current";
            int tw = this.field_230712_o_.func_78256_a(tag);
            this.field_230712_o_.func_238421_b_(ms, tag, x + w - tw - 2, y + 7, LABEL_COLOR);
        }
        // Hairline.
        this.func_238465_a_(ms, x, x + w, y + ROW_H - 1, PAPER_DIVIDER);
    }

    private void renderConfirm(final MatrixStack ms) {
        // Content uses a 16px inset, and y walks down the panel: header at panelY+16, rule at +34,
        // label at +44, style name at +55 and warnings from +73.
        int cx = this.panelX + 16;
        int cw = this.panelW - 32;
        int y = this.panelY + 16;

        String header = "TERMS OF STUDY";
        int hw = this.field_230712_o_.func_78256_a(header);
        this.field_230712_o_.func_238421_b_(ms, header, this.panelX + (this.panelW - hw) / 2f, y, HEADER_COLOR);
        y += 18;
        this.func_238465_a_(ms, cx, cx + cw, y, PAPER_BORDER);
        y += 10;

        this.field_230712_o_.func_238421_b_(ms, "Taking up:", cx, y, LABEL_COLOR);
        y += 11;
        this.field_230712_o_.func_238421_b_(ms, this.displayName(this.pending), cx + 4, y, BODY_COLOR);
        y += 18;

        String[] warnings = {
                "Every technique of your current style",
                "will be forgotten.",
                "",
                "You will relearn from the beginning.",
                "",
                "You may not change again for 10 hours.",
        };
        // Empty entries draw nothing but still advance 11px, leaving blank gaps; a line's color is
        // chosen by its text, so only the first two lines use WARN_COLOR.
        for (String line : warnings) {
            if (!line.isEmpty()) {
                boolean warn = line.contains("forgotten") || line.contains("Every technique");
                this.field_230712_o_.func_238421_b_(ms, line, cx, y, warn ? WARN_COLOR : BODY_COLOR);
            }
            y += 11;
        }
    }

    @Override
    public boolean func_231044_a_(final double mouseX, final double mouseY, final int button) {
        // Only left clicks in the list view are handled here; the hit test repeats renderRow's
        // visibility check, so rows that are not drawn cannot be clicked.
        if (button == 0 && this.pending == null) {
            int x = this.panelX + 12;
            int w = this.panelW - 24;
            int y = this.listTop - this.scroll;
            for (FightingStyleRegistry.Style style : this.styles) {
                if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H
                        && y >= this.listTop - 2 && y + ROW_H <= this.listBottom + 2) {
                    boolean isCurrent = this.currentStyle != null && this.currentStyle.equals(style.getId());
                    // Clicking the current style consumes the click without opening the confirm
                    // view.
                    if (!isCurrent) {
                        this.pending = style;
                        this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                    }
                    return true;
                }
                y += ROW_H;
            }
        }
        // Clicks on the Accept and Cancel buttons reach them through super.
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231043_a_(final double mouseX, final double mouseY, final double delta) {
        if (this.pending != null) return super.func_231043_a_(mouseX, mouseY, delta);
        // The scroll limit is the content overflow; e.g. 8 styles give 176px against a 110px view,
        // so scroll stays within 0..66, and a wheel delta of 1 moves it by one row, 22px.
        int contentH = this.styles.size() * ROW_H;
        int viewH = this.listBottom - this.listTop;
        int max = Math.max(0, contentH - viewH);
        this.scroll = (int) Math.max(0, Math.min(max, this.scroll - delta * ROW_H));
        return true;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    @Override
    public boolean func_231046_a_(final int key, final int scan, final int mods) {
        if (key == 256) { // escape
            // Escape first backs out of the confirm view; only from the list does it return to the
            // parent.
            if (this.pending != null) {
                this.pending = null;
                this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
            } else {
                this.field_230706_i_.func_147108_a(this.parent);
            }
            return true;
        }
        return super.func_231046_a_(key, scan, mods);
    }
}
