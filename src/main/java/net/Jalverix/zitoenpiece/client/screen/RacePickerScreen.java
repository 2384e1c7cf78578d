/*
 * Shows a scrollable list of races built from the ids passed in, and after a click replaces it
 * with a warning page and Proceed/Cancel buttons. Unlike the profession picker, the buttons are
 * not kept and toggled. func_231160_c_ adds them only while pending is set, and each mode change
 * calls func_231158_b_ to rebuild the screen so that check runs again. Rendering, clicking and
 * scrolling read the geometry and list filled by func_231160_c_. Proceed sends the chosen race id
 * to the server and returns to the parent screen.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.race.RaceRegistry;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.race.CApplyForRacePacket;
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
 * Vegapunk's Laboratory — lists the races offered to the player.
 *
 * Two-step board in the same paper style as the profession picker:
 * pick a new form, get read the rules (current form is lost, 10h cooldown),
 * accept. "Proceed" sends the apply packet and returns to the parent screen.
 */
@OnlyIn(Dist.CLIENT)
public class RacePickerScreen extends Screen
{
    private static final int PAPER_BG = 0xFFE6D9C6;
    private static final int PAPER_BORDER = 0xFF9B8B73;
    private static final int PAPER_DIVIDER = 0xFFCDBFA8;
    private static final int HEADER_COLOR = 0xFF4A3520;
    private static final int BODY_COLOR = 0xFF3A3A3A;
    private static final int LABEL_COLOR = 0xFF8A7A62;
    private static final int WARN_COLOR = 0xFFAA0000;
    private static final int CURRENT_COLOR = 0xFF1B6B1B;

    /**
     * Row height, and also the scroll step per wheel unit.
     */
    private static final int ROW_H = 22;

    private final Screen parent;
    private final List<RaceRegistry.Race> races = new ArrayList<>();

    private int panelX, panelY, panelW, panelH;
    private int listTop, listBottom;
    private int scroll = 0;

    /**
     * Race chosen on the list; non-null means the confirm page is shown. Set by a click on a
     * non-current row, cleared by Cancel and by escape.
     */
    private RaceRegistry.Race pending;
    /**
     * The player's race when the screen was last built, or null when there is no player or no
     * stats.
     */
    private ResourceLocation currentRace;

    // The races offered on this screen.
    private final List<ResourceLocation> availableRaces;

    public RacePickerScreen(Screen parent, List<ResourceLocation> availableRaces)
    {
        super(new StringTextComponent("Vegapunk"));
        this.parent = parent;
        // Kept as given and read again on every func_231160_c_ run; duplicate ids give duplicate
        // rows.
        this.availableRaces = availableRaces;
    }

    @Override
    protected void func_231160_c_()
    {
        super.func_231160_c_();
        // Cleared first, so rebuilding after a pick or cancel does not add a second copy of every
        // race.
        this.races.clear();
        for (ResourceLocation id : this.availableRaces)
        {
            RaceRegistry.Race race = RaceRegistry.get(id);
            // An id missing from the registry falls back to the generic
            // translation key rather than being dropped.
            this.races.add(race != null ? race : new RaceRegistry.Race(id,
                    "race." + id.func_110624_b() + "." + id.func_110623_a()));
        }

        // Mark the player's current race.
        Minecraft mc = Minecraft.func_71410_x();
        // A missing player or missing stats leaves currentRace null, so no row is marked current
        // and all can be picked.
        IEntityStats stats = mc.field_71439_g != null ? EntityStatsCapability.get(mc.field_71439_g) : null;
        this.currentRace = stats != null ? stats.getRace() : null;

        this.panelW = Math.min(this.field_230708_k_ - 40, 260);
        this.panelH = Math.min(this.field_230709_l_ - 40, 240);
        this.panelX = (this.field_230708_k_ - this.panelW) / 2;
        this.panelY = (this.field_230709_l_ - this.panelH) / 2;
        this.listTop = this.panelY + 46;
        // Ends 44 pixels above the panel bottom, 28 more than in the profession picker. With a
        // 320x240 screen, listTop is 66 and listBottom 176. Rows at 66, 88, 110, 132 and 154 fit
        // within 64..178, but the row at 176 would end at 198, so five rows show at once.
        this.listBottom = this.panelY + this.panelH - 44;

        // Confirmation prompt buttons — only exist while a row is picked.
        if (this.pending != null)
        {
            // Same layout as the profession picker's buttons: 70 wide, 8 pixels apart around the
            // centre, 34 above the panel bottom.
            this.func_230480_a_(new Button(this.panelX + this.panelW / 2 - 74, this.panelY + this.panelH - 34, 70, 20,
                    new StringTextComponent("Proceed"), b -> this.confirm()));
            this.func_230480_a_(new Button(this.panelX + this.panelW / 2 + 4, this.panelY + this.panelH - 34, 70, 20,
                    new StringTextComponent("Cancel"), b -> {
                        // Clears the pick, then rebuilds so the buttons are left out and the list
                        // returns.
                        this.pending = null;
                        this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                    }));
        }
    }

    private void confirm()
    {
        if (this.pending == null)
            return;
        // Only the race id is sent, and the screen returns to the parent without waiting for the
        // server.
        ModNetwork.sendToServer(new CApplyForRacePacket(this.pending.getId()));
        this.field_230706_i_.func_147108_a(this.parent);
    }

    private String displayName(RaceRegistry.Race race)
    {
        // Registry races and fallback entries both get their text through the stored translation
        // key.
        return new TranslationTextComponent(race.getTranslationKey()).getString();
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks)
    {
        // The panel is painted before super is called, so the buttons appear above it.
        this.func_230446_a_(ms);
        func_238467_a_(ms, this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + this.panelH, PAPER_BG);
        this.func_238465_a_(ms, this.panelX, this.panelX + this.panelW - 1, this.panelY, PAPER_BORDER);
        this.func_238465_a_(ms, this.panelX, this.panelX + this.panelW - 1, this.panelY + this.panelH - 1, PAPER_BORDER);
        this.func_238473_b_(ms, this.panelX, this.panelY, this.panelY + this.panelH - 1, PAPER_BORDER);
        this.func_238473_b_(ms, this.panelX + this.panelW - 1, this.panelY, this.panelY + this.panelH - 1, PAPER_BORDER);

        if (this.pending != null)
            this.renderConfirm(ms);
        else
            this.renderList(ms, mouseX, mouseY);

        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
    }

    private void renderList(MatrixStack ms, int mouseX, int mouseY)
    {
        String header = "VEGAPUNK'S LABORATORY";
        int hw = this.field_230712_o_.func_78256_a(header);
        this.field_230712_o_.func_238421_b_(ms, header, this.panelX + (this.panelW - hw) / 2f, this.panelY + 10, HEADER_COLOR);

        String sub = "What would you like to become?";
        int sw = this.field_230712_o_.func_78256_a(sub);
        this.field_230712_o_.func_238421_b_(ms, sub, this.panelX + (this.panelW - sw) / 2f, this.panelY + 24, LABEL_COLOR);

        this.func_238465_a_(ms, this.panelX + 10, this.panelX + this.panelW - 10, this.panelY + 38, PAPER_BORDER);

        // Every row goes to renderRow, which skips any row not fully between listTop - 2 and
        // listBottom + 2. Rows scrolled part-way out disappear whole.
        int y = this.listTop - this.scroll;
        for (RaceRegistry.Race race : this.races)
        {
            this.renderRow(ms, race, y, mouseX, mouseY);
            y += ROW_H;
        }
    }

    private void renderRow(MatrixStack ms, RaceRegistry.Race race, int y, int mouseX, int mouseY)
    {
        if (y < this.listTop - 2 || y + ROW_H > this.listBottom + 2)
            return;

        int x = this.panelX + 12;
        int w = this.panelW - 24;
        // The player's current race is tagged and cannot be picked.
        boolean isCurrent = this.currentRace != null && this.currentRace.equals(race.getId());
        // The current race gets no hover highlight, matching the click handler, which ignores it.
        boolean hovered = !isCurrent && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H;

        if (hovered)
            func_238467_a_(ms, x, y, x + w, y + ROW_H, 0x20000000);

        // With no icon column, text starts 4 pixels in; y + 7 centres 8-pixel text in the row.
        this.field_230712_o_.func_238421_b_(ms, this.displayName(race), x + 4, y + (ROW_H - 8) / 2f,
                isCurrent ? CURRENT_COLOR : BODY_COLOR);
        if (isCurrent)
        {
            String tag = "current";
            int tw = this.field_230712_o_.func_78256_a(tag);
            this.field_230712_o_.func_238421_b_(ms, tag, x + w - tw - 2, y + (ROW_H - 8) / 2f, LABEL_COLOR);
        }

        this.func_238465_a_(ms, x, x + w, y + ROW_H - 1, PAPER_DIVIDER);
    }

    private void renderConfirm(MatrixStack ms)
    {
        int cx = this.panelX + 16;
        int cw = this.panelW - 32;
        // Lines stack downward from panelY + 16 in fixed steps: 18 below the header, 10 past the
        // rule, 11 per line and 18 after the race name.
        int y = this.panelY + 16;
        String header = "BEFORE WE BEGIN";
        int hw = this.field_230712_o_.func_78256_a(header);
        this.field_230712_o_.func_238421_b_(ms, header, this.panelX + (this.panelW - hw) / 2f, y, HEADER_COLOR);
        y += 18;
        this.func_238465_a_(ms, cx, cx + cw, y, PAPER_BORDER);
        y += 10;

        this.field_230712_o_.func_238421_b_(ms, "You will become:", cx, y, LABEL_COLOR);
        y += 11;
        this.field_230712_o_.func_238421_b_(ms, this.displayName(this.pending), cx + 4, y, BODY_COLOR);
        y += 18;

        String[] warnings = {
                "Every trait of your current form",
                "will be lost.",
                "",
                "The procedure cannot be repeated",
                "for 10 hours.",
        };
        for (String line : warnings)
        {
            // Blank entries only advance y. The two lines containing Every trait or lost are drawn
            // red.
            if (!line.isEmpty())
            {
                boolean warn = line.contains("lost") || line.contains("Every trait");
                this.field_230712_o_.func_238421_b_(ms, line, cx, y, warn ? WARN_COLOR : BODY_COLOR);
            }
            y += 11;
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button)
    {
        // Only left clicks in list mode are handled here. With the prompt open, clicks fall
        // through to super and reach the buttons.
        if (button == 0 && this.pending == null)
        {
            int x = this.panelX + 12;
            int w = this.panelW - 24;
            int y = this.listTop - this.scroll;
            for (RaceRegistry.Race race : this.races)
            {
                // Same row rectangle and visibility bounds as renderRow, so only fully drawn rows
                // can be clicked.
                if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H
                        && y >= this.listTop - 2 && y + ROW_H <= this.listBottom + 2)
                {
                    boolean isCurrent = this.currentRace != null && this.currentRace.equals(race.getId());
                    // A click on the current race is consumed without picking it.
                    if (!isCurrent)
                    {
                        this.pending = race;
                        this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_); // rebuild for the prompt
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
        if (this.pending != null)
            return super.func_231043_a_(mouseX, mouseY, delta);
        // The offset is clamped to 0..contentH - viewH. For example, 8 races give contentH 176;
        // with viewH 110 the max is 66, three rows, and a delta of -1 from 0 gives 22.
        int contentH = this.races.size() * ROW_H;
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
            // Escape closes the prompt first; only from the list does it return to the parent.
            if (this.pending != null)
            {
                this.pending = null;
                this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_); // rebuild, dropping prompt buttons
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
