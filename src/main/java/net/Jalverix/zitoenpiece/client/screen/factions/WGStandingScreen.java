/*
 * Draws a client-side board with the local player's faction branch, rank, devotion and progress
 * toward the next rank, read fresh from their devotion capability on each call. The strike and
 * servant counts come from the packet that opened the screen. Each frame, and on each click, the
 * screen checks whether a Celestial Dragon still has no track. If so it draws two path panels, and
 * the click handler turns the panel under the cursor into a track sent to the server. Otherwise it
 * lists the standing rows, with nextRankFor choosing the target rank. The rite button is added
 * only during setup, when canUndertakeRite holds.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.abilities.celestial.ServantSummonAbility;
import net.Jalverix.zitoenpiece.client.screen.BoardScreen;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.wg.CChooseCelestialPathPacket;
import net.Jalverix.zitoenpiece.network.wg.SOpenWGScreenPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

/**
 * The player's branch, rank, devotion, and the next rank's requirement.
 *
 * <p>A Celestial Dragon without a declared track is instead shown the choice between the two paths,
 * made by clicking one of the panels.</p>
 */
@OnlyIn(Dist.CLIENT)
public class WGStandingScreen extends BoardScreen {

    /**
     * Colour of the declared path's value in the standing view.
     */
    private static final int ACCENT = 0xAA88FF;
    /**
     * Height of each path panel. The drawing, the hover test and the click test all use it, so
     * what is highlighted is exactly what a click hits.
     */
    private static final int PANEL_HEIGHT = 46;
    /**
     * Snapshot from the server. Only strikes and servantCount are read from it, and it is not
     * refreshed while the screen stays open.
     */
    private final SOpenWGScreenPacket data;

    public WGStandingScreen(SOpenWGScreenPacket data) {
        super(new StringTextComponent("Standing"));
        this.data = data;
    }

    private IDevotionData self() {
        // No client player means null, and every caller treats null as having nothing to show or
        // allow.
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        return player != null ? DevotionCapability.get(player) : null;
    }

    private boolean isCelestial() {
        IDevotionData d = self();
        return d != null && d.getBranch() == WGBranch.CELESTIAL;
    }

    /** A Celestial Dragon with no track declared still has to pick a path. */
    private boolean needsPathChoice() {
        IDevotionData d = self();
        return d != null && d.getRank() == WGRank.CELESTIAL_DRAGON
                && d.getTrack() == WGRank.Track.NONE;
    }

    /**
     * True only for a Celestial Dragon with a declared track whose devotion reaches the next rank
     * on that track. For example, with track HOUSE the target is ENVOY, so devotion must be at
     * least ENVOY's requirement.
     */
    private boolean canUndertakeRite() {
        IDevotionData d = self();
        if (d == null) return false;
        if (d.getRank() != WGRank.CELESTIAL_DRAGON) return false;
        if (d.getTrack() == WGRank.Track.NONE) return false;
        WGRank next = nextRankFor(WGRank.CELESTIAL_DRAGON, d.getTrack());
        return next != null && d.getDevotion() >= next.getDevotionRequired();
    }

    @Override
    protected void func_231160_c_() {
        // Both lists are emptied first, so running setup again, such as after a resize, does not
        // stack duplicate buttons.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        this.func_230480_a_(new PlankButton(this.left() + 88, this.footerY(), 80, 24,
                new StringTextComponent("Back"), btn -> this.field_230706_i_.func_147108_a(null)));

        // Whether to show the rite button is decided only here. If devotion crosses the threshold
        // while the screen is open, the button does not appear until setup runs again.
        if (!needsPathChoice() && this.canUndertakeRite()) {
            IDevotionData d = self();
            this.func_230480_a_(new PlankButton(this.left() + 68, this.footerY() - 28, 120, 24,
                    new StringTextComponent("Undertake the Rite"), btn -> {
                // The true flag marks this as the rite. The path declaration in the click handler
                // sends the same packet with false.
                ModNetwork.sendToServer(new CChooseCelestialPathPacket(d.getTrack(), true));
                this.field_230706_i_.func_147108_a(null);
            }));
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrix);
        // The title is picked by the same check that picks the body below, so the two always
        // match.
        this.drawBoard(matrix, this.needsPathChoice() ? "Declare Your Path" : "Standing");

        if (this.needsPathChoice()) {
            this.renderPathChoice(matrix, mouseX, mouseY);
        } else {
            this.renderStanding(matrix);
        }

        this.endBoard(matrix);
        // The base class draws last, which puts the buttons over the board contents.
        super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
    }

    private int panelY(int index) {
        // Panel 0 starts at 18 and panel 1 at 74 (18 + 46 + 10). This leaves a 10-pixel gap from
        // 64 to 74 that belongs to neither panel.
        return 18 + index * (PANEL_HEIGHT + 10);
    }

    // --- The declaration -------------------------------------------------------------------

    private void renderPathChoice(MatrixStack matrix, int mouseX, int mouseY) {
        this.drawRowCentered(matrix, "Two doors stand open to your blood.", 0, 0x777777);

        String[] titles = {"The Path of the Blade", "The Path of Service"};
        String[] bodies = {"Enforce heaven's will yourself.", "A signature ends more lives."};
        String[] results = {"You become a Blade of God.", "You become an Envoy."};

        // Hover is tested in the same content coordinates the panels use. The viewport check stops
        // a cursor outside the board from lighting up a panel.
        int virtual = this.virtualMouseY(mouseY);
        boolean inBox = this.inViewport(mouseX, mouseY);

        // Index 0 is the Blade and index 1 is Service. This order must match the click handler,
        // which maps 0 to ARMY and 1 to HOUSE.
        for (int i = 0; i < 2; i++) {
            int y = this.panelY(i);
            boolean hovered = inBox && virtual >= y && virtual < y + PANEL_HEIGHT;
            fillRow(matrix, this.contentX() - 2, this.contentRightX(), y, PANEL_HEIGHT,
                    hovered ? 0x33FFD700 : 0x18FFFFFF);
            this.drawRowCentered(matrix, TextFormatting.BOLD + titles[i], y + 6,
                    hovered ? 0xFFD700 : 0xFFFFFF);
            this.drawRowCentered(matrix, bodies[i], y + 20, 0xAAAAAA);
            this.drawRowCentered(matrix, results[i], y + 32, 0x777777);
        }
        // The content ends 8 pixels below the second panel: 74 + 46 + 8 = 128.
        this.setContentLength(panelY(1) + PANEL_HEIGHT + 8);
    }

    // --- Standing ----------------------------------------------------------------------------

    private void renderStanding(MatrixStack matrix) {
        IDevotionData d = self();
        // Without a player, only the board frame and title are drawn.
        if (d == null) return;

        WGRank rank = d.getRank();
        this.drawRowLeft(matrix, "Branch", 0, 0xAAAAAA);
        this.drawRowRight(matrix, d.getBranch() != null ? d.getBranch().getDisplayName() : "None", 0, 0xFFFFFF);

        this.drawRowLeft(matrix, "Rank", 14, 0xAAAAAA);
        this.drawRowRight(matrix, rank != null ? rank.getDisplayName() : "None", 14, 0xFFD700);

        int y = 28;

        if (d.getBranch() == WGBranch.CELESTIAL && d.getTrack() != WGRank.Track.NONE) {
            this.drawRowLeft(matrix, "Path", y, 0xAAAAAA);
            this.drawRowRight(matrix,
                    d.getTrack() == WGRank.Track.ARMY ? "Path of the Blade" : "Path of Service", y, ACCENT);
            y += 14;
        }

        divider(matrix, y + 4);
        y += 14;

        // This is null when the rank has no successor in nextRankFor, which switches the bar to
        // its Max display.
        WGRank next = nextRankFor(rank, d.getTrack());
        int current = d.getDevotion();
        // With no next rank the requirement equals current devotion, so the bar draws full.
        int required = next != null ? next.getDevotionRequired() : current;

        this.drawRowLeft(matrix, "Devotion", y, 0xAAAAAA);
        y += 13;

        int barX = this.contentX();
        int barWidth = this.contentWidth();
        fillRow(matrix, barX - 1, barX + barWidth + 1, y - 1, 11, 0xFF000000);
        fillRow(matrix, barX, barX + barWidth, y, 9, 0xFF1E1E1E);
        // Progress is capped at 1. For example, 30 devotion of 120 gives 0.25, so a 200-pixel bar
        // fills 50 pixels. A requirement of 0 or less counts as full.
        float progress = required > 0 ? Math.min(1.0F, (float) current / (float) required) : 1.0F;
        int fillWidth = (int) (barWidth * progress);
        // Zero progress draws no fill, leaving only the dark track.
        if (fillWidth > 0) {
            fillRow(matrix, barX, barX + fillWidth, y, 9, 0xFF8844CC);
            fillRow(matrix, barX, barX + fillWidth, y, 2, 0xFFAA66EE);
        }
        this.drawRowCentered(matrix,
                next != null ? current + " / " + required : current + " (Max)", y + 1, 0xFFFFFF);
        y += 14;

        if (next != null) {
            this.drawRowRight(matrix, "Next: " + next.getDisplayName(), y, 0x777777);
            y += 14;
        }

        // Jailers see strikes out of 3, in red once any strike exists. Celestials instead see
        // their servant count against the cap for their rank.
        if (d.getBranch() == WGBranch.JAILER) {
            this.drawRowLeft(matrix, "Strikes: " + this.data.strikes + " / 3", y,
                    this.data.strikes > 0 ? 0xFF5555 : 0x777777);
            y += 14;
        } else if (this.isCelestial()) {
            this.drawRowLeft(matrix,
                    "Household: " + this.data.servantCount + " / " + ServantSummonAbility.ownedCap(rank),
                    y, 0xAAAAAA);
            y += 14;
        }

        // Enough devotion for the next rank, but no rite button to take it from here.
        if (!canUndertakeRite() && next != null && current >= next.getDevotionRequired()) {
            divider(matrix, y);
            y += 10;
            fillRow(matrix, this.contentX() - 2, this.contentRightX(), y, 20, 0x33FFD700);
            // Throne-appointed ranks show as awaiting appointment rather than as eligible.
            this.drawRowCentered(matrix,
                    TextFormatting.BOLD + (next.isThroneAppointed()
                            ? "Awaiting appointment"
                            : "Eligible for " + next.getDisplayName()), y + 6, 0xFFD700);
            y += 26;
        }

        // The content length follows however many rows were drawn, so the scroll range fits the
        // optional rows.
        this.setContentLength(y);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Clicking a path panel declares that track.
        if (button == 0 && this.needsPathChoice() && this.inViewport(mouseX, mouseY)) {
            // This mirrors the hover test. A click in the gap between panels, or outside them,
            // falls through to the base handler.
            int virtual = this.virtualMouseY(mouseY);
            for (int i = 0; i < 2; i++) {
                int y = this.panelY(i);
                if (virtual >= y && virtual < y + PANEL_HEIGHT) {
                    ModNetwork.sendToServer(new CChooseCelestialPathPacket(
                            i == 0 ? WGRank.Track.ARMY : WGRank.Track.HOUSE, false));
                    // The screen closes right after sending, without waiting for the server to
                    // confirm the track.
                    this.field_230706_i_.func_147108_a(null);
                    return true;
                }
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    /** The rank that follows the given one on its ladder, or null at the top. */
    private WGRank nextRankFor(WGRank rank, WGRank.Track track) {
        // A null rank has no successor.
        if (rank == null) return null;
        switch (rank) {
            case CELLBLOCK_GUARD: return WGRank.SENIOR_GUARD;
            case SENIOR_GUARD:    return WGRank.CHIEF_GUARD;
            case CHIEF_GUARD:     return WGRank.VICE_WARDEN;
            case VICE_WARDEN:     return WGRank.WARDEN;
            case WG_AGENT:        return WGRank.CP5_AGENT;
            case CP5_AGENT:       return WGRank.CP7_AGENT;
            case CP7_AGENT:       return WGRank.CP9;
            case CP9:             return WGRank.CP0;
            case CP0:             return WGRank.CP0_CHIEF;
            // The Celestial Dragon rank is the only one that branches: HOUSE leads to ENVOY, and
            // ARMY or NONE leads to GODS_BLADE. Ranks without a case, such as WARDEN, CP0_CHIEF or
            // GOROSEI, return null.
            case CELESTIAL_DRAGON: return track == WGRank.Track.HOUSE
                    ? WGRank.ENVOY : WGRank.GODS_BLADE;
            case GODS_BLADE:      return WGRank.HOLY_KNIGHT;
            case HOLY_KNIGHT:     return WGRank.HK_SUPREME_COMMANDER;
            case ENVOY:           return WGRank.HOUSE_REPRESENTATIVE;
            case HOUSE_REPRESENTATIVE: return WGRank.HOUSE_LEADER;
            case HOUSE_LEADER:    return WGRank.GOROSEI;
            default: return null;
        }
    }
}
