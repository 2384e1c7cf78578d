/*
 * Shows one wanted poster at nearly full screen height with buttons under it. From a board
 * thumbnail it offers HUNT and Back; from a poster item (openFromItem) it has no board list and
 * only a Close button. The constructor derives the faction, art index and portrait id from the
 * entry once. The layout method sizes the poster and adds the buttons. HUNT sends the target to
 * the server and closes the screen.
 */
package net.Jalverix.zitoenpiece.client.bounty;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.BountyEntry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.WantedPosterData;

/**
 * Full-size wanted poster with the hunt controls below it. Opens from a board
 * thumbnail (hunt from the grid) or directly from a poster item (view only,
 * with a close button).
 */
@OnlyIn(Dist.CLIENT)
public class HuntPosterScreen extends Screen {

    /**
     * Margin above and below the poster, plus a strip reserved under it for up to two buttons.
     */
    private static final int VERTICAL_MARGIN = 12, BUTTON_AREA = 52;

    private final BoardType boardType;            // board to return to, may be null
    private final List<BountyEntry> entries;      // board list (may be null for the item view)
    private final BountyEntry entry;              // the poster being shown (drives hunting)
    private final WantedPosterData poster;
    private final String figureId;
    private final boolean showHunt;
    private final int genFaction, genTexture;

    private float posterScale;
    private int posterX, posterY;

    public HuntPosterScreen(BoardType boardType, List<BountyEntry> entries, BountyEntry entry, WantedPosterData poster) {
        this(boardType, entries, entry, poster, true);
    }

    public HuntPosterScreen(@Nullable BoardType boardType, @Nullable List<BountyEntry> entries,
                            BountyEntry entry, WantedPosterData poster, boolean showHunt) {
        super(StringTextComponent.field_240750_d_);
        this.boardType = boardType;
        this.entries = entries;
        this.entry = entry;
        // With no entry, the derived fields fall back to faction -1, texture 0 and no figure id,
        // matching BountyBoardScreen's defaults.
        net.minecraft.nbt.CompoundNBT genNbt = entry == null ? null : entry.getPosterData();
        this.genFaction = genNbt != null && genNbt.func_74764_b("ZPGenFaction")
                ? genNbt.func_74762_e("ZPGenFaction") : -1;
        this.genTexture = genNbt == null ? 0 : genNbt.func_74762_e("ZPGenTexture");
        this.poster = poster;
        this.showHunt = showHunt;
        this.figureId = entry != null && entry.getTargetType() == BountyEntry.TargetType.NOTORIOUS ? entry.getTargetKey() : null;
    }

    /** Open from a wanted-poster item in the player's inventory. */
    public static void openFromItem(BountyEntry entry, CompoundNBT posterData) {
        // The board type comes from the entry so the poster art matches the board it came from;
        // passing no list makes the screen view-only.
        Minecraft.func_71410_x().func_147108_a(new HuntPosterScreen(entry.getBoardType(), null, entry,
                WantedPosterData.from(posterData), false));
    }

    /**
     * Example at height 240: availH = 240-24-52 = 164, posterScale ≈ 0.342, and the poster is
     * about 109x164. HUNT sits at y 182 and Back at 204, both inside the reserved strip.
     */
    @Override
    protected void func_231160_c_() {
        // Posters are 321x479 at native size.
        int availH = field_230709_l_ - VERTICAL_MARGIN * 2 - BUTTON_AREA;
        posterScale = availH / 479.0F;
        int pw = (int) (321.0F * posterScale);
        int ph = (int) (479.0F * posterScale);
        posterX = (field_230708_k_ - pw) / 2;
        posterY = VERTICAL_MARGIN;

        int by = posterY + ph + 6;
        if (showHunt) {
            this.func_230480_a_(new Button(field_230708_k_ / 2 - 60, by, 120, 20, new StringTextComponent("HUNT"), b -> startHunt()));
            this.func_230480_a_(new Button(field_230708_k_ / 2 - 60, by + 22, 120, 20, new StringTextComponent("Back"), b -> goBack()));
        } else {
            this.func_230480_a_(new Button(field_230708_k_ / 2 - 60, by, 120, 20, new StringTextComponent("Close"),
                    b -> Minecraft.func_71410_x().func_147108_a(null)));
        }
    }

    private void startHunt() {
        // The target type goes as its enum ordinal, so the server reads it by the same TargetType
        // constant order.
        net.Jalverix.zitoenpiece.network.ModNetwork.sendToServer(
                new net.Jalverix.zitoenpiece.network.CHuntRequestPacket(entry.getTargetType().ordinal(), entry.getTargetKey()));
        Minecraft.func_71410_x().func_147108_a(null);
    }

    private void goBack() {
        // Without a board list there is nothing to return to, so the screen closes.
        if (entries == null) {
            Minecraft.func_71410_x().func_147108_a(null);
        } else {
            Minecraft.func_71410_x().func_147108_a(new BountyBoardScreen(boardType, entries));
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        // A null board type falls back to the bounty board art.
        WantedPosterRenderer.draw(matrixStack, poster, posterX, posterY, posterScale, figureId, boardType == null ? BoardType.BOUNTY_BOARD : boardType, genFaction, genTexture);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Returning false keeps the game running while the poster is open.
     */
    public boolean func_231177_au__() {
        return false;
    }
}
