/*
 * Shows a scrollable list of enabled professions on a drawn paper panel. Once a row is clicked, it
 * replaces the list with a warning page and Accept/Cancel buttons. func_231160_c_ reloads the
 * profession list, reads the player's current profession and remaining cooldown, computes the
 * panel geometry and creates both buttons, and the other methods read that stored state. The
 * pending field switches between the two modes: rendering picks the page from it, clicks and
 * scrolling only act on the list while it is null, and updateWidgets ties the buttons to it.
 * Accept sends the chosen registry name to the server and goes back to the parent screen.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.Jalverix.zitoenpiece.data.profession.ProfessionSwitchHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.CApplyForProfessionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * The Recruitment screen — lists every enabled profession as a row on a
 * parchment-styled panel.
 *
 * Picking a row swaps the list for the cooldown warning; "Accept" sends the
 * apply packet and returns to the parent screen.
 */
public class ProfessionPickerScreen extends Screen
{
    // ---- palette ----
    private static final int PAPER_BG = 0xFFE6D9C6;
    private static final int PAPER_BORDER = 0xFF9B8B73;
    private static final int PAPER_DIVIDER = 0xFFCDBFA8;
    private static final int HEADER_COLOR = 0xFF4A3520;
    private static final int BODY_COLOR = 0xFF3A3A3A;
    private static final int LABEL_COLOR = 0xFF8A7A62;
    private static final int WARN_COLOR = 0xFFAA0000;   // dark red
    private static final int CURRENT_COLOR = 0xFF1B6B1B;

    /**
     * Height of one list row in pixels. Row positions, hit-testing and the scroll step all use it,
     * so one wheel unit moves exactly one row.
     */
    private static final int ROW_H = 22;
    /**
     * Side of the square icon at the left of each row; row text starts ICON + 8 pixels in.
     */
    private static final int ICON = 16;

    /**
     * Screen restored by Accept, and by escape while the list is showing.
     */
    private final Screen parent;
    private final List<ProfessionId> professions = new ArrayList<>();

    private int panelX, panelY, panelW, panelH;
    private int listTop, listBottom;
    private int scroll = 0;

    /**
     * Set only by a click on a row other than the current profession; cleared by Cancel and by
     * escape.
     */
    private ProfessionId pending;       // non-null once a row has been picked
    private ResourceLocation currentProfession;  // the caller's current profession id
    /**
     * Read once per func_231160_c_ run. The sub-heading, the warning page and whether Accept is
     * enabled all use this stored value, so it does not count down while the screen stays open.
     */
    private long cooldownRemaining;

    private Button confirmButton;
    private Button cancelButton;

    public ProfessionPickerScreen(Screen parent)
    {
        super(new StringTextComponent("Recruitment"));
        this.parent = parent;
    }

    @Override
    protected void func_231160_c_()
    {
        super.func_231160_c_();
        // Cleared before refilling so a repeat run of this method does not duplicate rows.
        this.professions.clear();
        this.professions.addAll(ModProfessions.getEnabledProfessions());

        IProfessionData data = ProfessionDataCapability.getNow(Minecraft.func_71410_x().field_71439_g);
        // With no data the current profession stays null, so no row is tagged current and every
        // row can be picked.
        this.currentProfession = data != null ? data.getProfession() : null;
        this.cooldownRemaining = ProfessionSwitchHelper.getRemainingCooldownMs(data);

        // The panel is 40 pixels smaller than the screen on each axis, capped at 260x240, then
        // centred. For example, a 320x240 screen gives panelW 260, panelH 200, panelX 30, panelY
        // 20, listTop 66 and listBottom 204.
        this.panelW = Math.min(this.field_230708_k_ - 40, 260);
        this.panelH = Math.min(this.field_230709_l_ - 40, 240);
        this.panelX = (this.field_230708_k_ - this.panelW) / 2;
        this.panelY = (this.field_230709_l_ - this.panelH) / 2;
        this.listTop = this.panelY + 46;
        this.listBottom = this.panelY + this.panelH - 16;

        // Accept and Cancel sit 34 pixels above the panel bottom, each 70 wide. They span centre -
        // 74 to centre - 4 and centre + 4 to centre + 74, leaving an 8-pixel gap.
        this.confirmButton = new Button(this.panelX + this.panelW / 2 - 74, this.panelY + this.panelH - 34, 70, 20,
                new StringTextComponent("Accept"), b -> this.confirm());
        this.cancelButton = new Button(this.panelX + this.panelW / 2 + 4, this.panelY + this.panelH - 34, 70, 20,
                new StringTextComponent("Cancel"), b -> {
                    // Cancel returns to the list without sending anything; updateWidgets then
                    // hides both buttons again.
                    this.pending = null;
                    this.updateWidgets();
                });

        this.func_230480_a_(this.confirmButton);
        this.func_230480_a_(this.cancelButton);
        // Must run after both buttons exist, so they start hidden unless a row was already picked
        // before this run.
        this.updateWidgets();
    }

    private void updateWidgets()
    {
        boolean confirming = this.pending != null;
        // Both buttons' field_230694_p_ follow the mode. Accept's field_230693_o_ also needs the
        // cooldown to be zero or less, so during a cooldown the prompt shows but Accept cannot
        // fire.
        this.confirmButton.field_230694_p_ = confirming;
        this.cancelButton.field_230694_p_ = confirming;
        this.confirmButton.field_230693_o_ = confirming && this.cooldownRemaining <= 0;
    }

    private void confirm()
    {
        // A press with nothing picked sends nothing.
        if (this.pending == null)
            return;
        // Only the registry name goes to the server, and the screen returns to the parent at once
        // without waiting for a reply.
        ModNetwork.sendToServer(new CApplyForProfessionPacket(this.pending.getRegistryName()));
        this.field_230706_i_.func_147108_a(this.parent);
    }

    private String displayName(ProfessionId profession)
    {
        return new TranslationTextComponent("profession.zitoenpiece." + profession.getRegistryName().func_110623_a()).getString();
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks)
    {
        // The panel is painted first and super is called last, so the buttons draw on top of the
        // parchment.
        this.func_230446_a_(ms);
        // Panel: parchment fill with a one-pixel border.
        func_238467_a_(ms, this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + this.panelH, PAPER_BG);
        this.func_238465_a_(ms, this.panelX, this.panelX + this.panelW - 1, this.panelY, PAPER_BORDER);
        this.func_238465_a_(ms, this.panelX, this.panelX + this.panelW - 1, this.panelY + this.panelH - 1, PAPER_BORDER);
        this.func_238473_b_(ms, this.panelX, this.panelY, this.panelY + this.panelH - 1, PAPER_BORDER);
        this.func_238473_b_(ms, this.panelX + this.panelW - 1, this.panelY, this.panelY + this.panelH - 1, PAPER_BORDER);

        // Only one page is drawn per frame, chosen by pending alone.
        if (this.pending != null)
        {
            this.renderConfirm(ms);
        }
        else
        {
            this.renderList(ms, mouseX, mouseY);
        }

        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
    }

    private void renderList(MatrixStack ms, int mouseX, int mouseY)
    {
        String header = "SITUATIONS VACANT";
        int hw = this.field_230712_o_.func_78256_a(header);
        // Centred by subtracting the measured text width from the panel width and halving the
        // rest.
        this.field_230712_o_.func_238421_b_(ms, header, this.panelX + (this.panelW - hw) / 2f, this.panelY + 10, HEADER_COLOR);

        // Cooldown note.
        String sub = this.cooldownRemaining > 0
                ? "Next application in " + ProfessionSwitchHelper.formatCooldown(this.cooldownRemaining)
                : "Applications are open.";
        int sw = this.field_230712_o_.func_78256_a(sub);
        // Red while a cooldown is running, muted label colour once applications are open.
        this.field_230712_o_.func_238421_b_(ms, sub, this.panelX + (this.panelW - sw) / 2f, this.panelY + 24,
                this.cooldownRemaining > 0 ? WARN_COLOR : LABEL_COLOR);

        this.func_238465_a_(ms, this.panelX + 10, this.panelX + this.panelW - 10, this.panelY + 38, PAPER_BORDER);

        // Rows start at listTop shifted up by the scroll offset; for example, scroll 44 puts the
        // third row at listTop.
        int y = this.listTop - this.scroll;
        for (ProfessionId profession : this.professions)
        {
            // A coarse cull that skips rows far outside the list. renderRow then applies the exact
            // bounds, so a row reaching past them is skipped whole rather than clipped.
            if (y + ROW_H > this.listTop - ROW_H && y < this.listBottom)
                this.renderRow(ms, profession, y, mouseX, mouseY);
            y += ROW_H;
        }
    }

    private void renderRow(MatrixStack ms, ProfessionId profession, int y, int mouseX, int mouseY)
    {
        // Only rows lying entirely between listTop - 2 and listBottom + 2 are drawn, and the click
        // handler uses the same bounds. For example, with listTop 66 and scroll 10 the first row
        // sits at y 56, below 64, and is not drawn.
        if (y < this.listTop - 2 || y + ROW_H > this.listBottom + 2)
            return;

        int x = this.panelX + 12;
        int w = this.panelW - 24;
        boolean isCurrent = this.currentProfession != null && this.currentProfession.equals(profession.getRegistryName());
        // The current profession never highlights, matching the click handler, which ignores it.
        boolean hovered = !isCurrent && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H;

        // Row highlight.
        if (hovered)
            func_238467_a_(ms, x, y, x + w, y + ROW_H, 0x20000000);

        try
        {
            ResourceLocation icon = profession.getInfo().getIcon();
            if (icon != null)
            {
                this.field_230706_i_.func_110434_K().func_110577_a(icon);
                RenderSystem.enableBlend();
                // The current profession's icon is drawn half transparent.
                RenderSystem.color4f(1F, 1F, 1F, isCurrent ? 0.5F : 1F);
                // Drawn 2 pixels in and 3 down, which centres the 16-pixel icon in the 22-pixel
                // row.
                AbstractGui.func_238463_a_(ms, x + 2, y + 3, 0.0F, 0.0F, ICON, ICON, ICON, ICON);
                // Colour and blend are reset straight after, so later drawing is not tinted by the
                // half-transparent alpha.
                RenderSystem.color4f(1F, 1F, 1F, 1F);
                RenderSystem.disableBlend();
            }
        }
        catch (Throwable ignored)
        {
            // Icon could not be drawn — the text alone reads fine.
        }

        // Text sits just right of the icon at y + 7, centring 8-pixel-high text in the 22-pixel
        // row.
        this.field_230712_o_.func_238421_b_(ms, this.displayName(profession), x + ICON + 8, y + (ROW_H - 8) / 2f,
                isCurrent ? CURRENT_COLOR : BODY_COLOR);
        if (isCurrent)
        {
            String tag = "current";
            int tw = this.field_230712_o_.func_78256_a(tag);
            // Right-aligned: the measured width plus a 2-pixel margin is subtracted from the row's
            // right edge.
            this.field_230712_o_.func_238421_b_(ms, tag, x + w - tw - 2, y + (ROW_H - 8) / 2f, LABEL_COLOR);
        }

        // Row divider.
        this.func_238465_a_(ms, x, x + w, y + ROW_H - 1, PAPER_DIVIDER);
    }

    private void renderConfirm(MatrixStack ms)
    {
        int cx = this.panelX + 16;
        int cw = this.panelW - 32;
        // Lines stack downward from panelY + 16 in fixed steps: 18 after the header, 10 past the
        // rule, 11 per text line and 18 after the chosen name.
        int y = this.panelY + 16;
        String header = "TERMS OF SERVICE";
        int hw = this.field_230712_o_.func_78256_a(header);
        this.field_230712_o_.func_238421_b_(ms, header, this.panelX + (this.panelW - hw) / 2f, y, HEADER_COLOR);
        y += 18;
        this.func_238465_a_(ms, cx, cx + cw, y, PAPER_BORDER);
        y += 10;

        this.field_230712_o_.func_238421_b_(ms, "Applying as:", cx, y, LABEL_COLOR);
        y += 11;
        this.field_230712_o_.func_238421_b_(ms, this.displayName(this.pending), cx + 4, y, BODY_COLOR);
        y += 18;

        String[] warnings = {
                "All profession progress",
                "will be permanently lost.",
                "",
                "You will begin again at level 1.",
                "",
                "You may not switch again for 10 hours.",
        };
        for (String line : warnings)
        {
            // Empty strings draw nothing but still advance y by 11, leaving a blank line. Lines
            // containing permanently or lost are drawn red.
            if (!line.isEmpty())
                this.field_230712_o_.func_238421_b_(ms, line, cx, y, line.contains("permanently") || line.contains("lost") ? WARN_COLOR : BODY_COLOR);
            y += 11;
        }
        // Added 4 pixels further down only while the cooldown is positive, which is also when
        // Accept is disabled.
        if (this.cooldownRemaining > 0)
        {
            y += 4;
            this.field_230712_o_.func_238421_b_(ms, "Cooldown: " + ProfessionSwitchHelper.formatCooldown(this.cooldownRemaining), cx, y, WARN_COLOR);
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button)
    {
        // Only left clicks in list mode pick a row. While the prompt is open, clicks go straight
        // to super, where the buttons handle them.
        if (button == 0 && this.pending == null)
        {
            int x = this.panelX + 12;
            int w = this.panelW - 24;
            int y = this.listTop - this.scroll;
            for (ProfessionId profession : this.professions)
            {
                // Uses the same row rectangle and visibility bounds as renderRow, so only a fully
                // drawn row responds.
                if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H
                        && y >= this.listTop - 2 && y + ROW_H <= this.listBottom + 2)
                {
                    boolean isCurrent = this.currentProfession != null && this.currentProfession.equals(profession.getRegistryName());
                    // A click on the current profession is consumed (returns true) but picks
                    // nothing.
                    if (!isCurrent)
                    {
                        this.pending = profession;
                        this.updateWidgets();
                    }
                    return true;
                }
                y += ROW_H;
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta)
    {
        // While the prompt is open this screen does not scroll.
        if (this.pending != null)
            return super.func_231043_a_(mouseX, mouseY, delta);
        // The offset is clamped to 0..contentH - viewH, and each wheel unit moves ROW_H pixels,
        // with positive delta lowering the offset. For example, 10 professions give contentH 220;
        // with viewH 138 the max is 82, and from 0 a delta of -1 gives 22. A list shorter than the
        // view has max 0 and never scrolls.
        int contentH = this.professions.size() * ROW_H;
        int viewH = this.listBottom - this.listTop;
        int max = Math.max(0, contentH - viewH);
        this.scroll = (int) Math.max(0.0, Math.min(max, this.scroll - delta * ROW_H));
        return true;
    }

    @Override
    public boolean func_231177_au__()
    {
        return false;
    }

    @Override
    public boolean func_231046_a_(int key, int scan, int mods)
    {
        if (key == 256) // escape
        {
            // Escape in prompt mode only backs out to the list; a second escape leaves for the
            // parent screen.
            if (this.pending != null)
            {
                this.pending = null;
                this.updateWidgets();
            }
            else
            {
                this.field_230706_i_.func_147108_a(this.parent);
            }
            return true;
        }
        return super.func_231046_a_(key, scan, mods);
    }
}
