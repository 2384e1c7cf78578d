/*
 * Shows bounty entries as a paged two-row grid of wanted-poster thumbnails laid over a scaled
 * board texture, and opens a full poster on click. The constructor turns each entry's poster NBT
 * into WantedPosterData once, so `posters` and `entries` share indices. The layout method derives
 * the background scale, content rect, thumbnail size and column count. Rendering, clicking and
 * scrolling all read those fields through slotX/slotY, so the layout must have run first; before
 * it `columns` is 0. `scrollRow` is the top visible row, and the wheel and arrow keys clamp it to
 * maxScroll().
 */
package net.Jalverix.zitoenpiece.client.bounty;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.BountyEntry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.WantedPosterData;

/**
 * A two-row grid of scaled-down MineMine Nomi wanted posters, drawn directly into the
 * bounty board background art. Click a thumbnail for the full poster + hunt button.
 *
 * Layout is done in the background's coordinate space and scaled as a whole so it
 * stays registered with the wood panel at any GUI scale.
 */
@OnlyIn(Dist.CLIENT)
public class BountyBoardScreen extends Screen {

    // bounty_board.png is 300x240 with the wood panel inset; measured content rect of the panel:
    private static final ResourceLocation BOUNTY_BOARD_TEXTURE = new ResourceLocation("zitoenpiece", "textures/misc/bounty_board.png");
    /**
     * Drawn instead of the bounty art for CONTRACT_LIST boards, using the same TEX_W x TEX_H size
     * and content rect.
     */
    private static final ResourceLocation CONTRACT_BOARD_TEXTURE = new ResourceLocation("zitoenpiece", "textures/misc/contract_board.png");
    private static final int TEX_W = 300, TEX_H = 240;
    /**
     * Content rect in texture pixels; the layout multiplies it by bgScale to get screen pixels.
     */
    private static final int CONTENT_X = 14, CONTENT_Y = 90, CONTENT_W = 272, CONTENT_H = 125;
    private static final int ROWS = 2, GAP = 4;
    /**
     * The background may take at most 92% of the screen width or height, whichever limits first.
     */
    private static final float SCREEN_FILL = 0.92f;

    private final List<BountyEntry> entries;
    /**
     * Built in the constructor in the same order as entries, so index i of both lists is the same
     * bounty.
     */
    private final List<WantedPosterData> posters = new ArrayList<>();
    private final BoardType boardType;

    private float bgScale;
    private int bgX, bgY;             // background origin on screen
    private int contentLeft, contentTop, contentWidth, contentHeight;

    private float thumbScale;
    private int thumbWidth, thumbHeight;
    private int columns, cellStride, rowStride;
    private int gridLeft, gridTop;
    /**
     * Index of the first visible row, kept within 0..maxScroll().
     */
    private int scrollRow;

    public BountyBoardScreen(BoardType boardType, List<BountyEntry> entries) {
        super(StringTextComponent.field_240750_d_);
        this.boardType = boardType;
        this.entries = entries;
        for (BountyEntry e : entries) {
            posters.add(WantedPosterData.from(e.getPosterData()));
        }
    }

    public static void open(BoardType boardType, List<BountyEntry> entries) {
        Minecraft.func_71410_x().func_147108_a(new BountyBoardScreen(boardType, entries));
    }

    /**
     * Example on a 427x240 screen: bgScale = min(1.309, 0.92) = 0.92, so the art becomes
     * 276x220.8, with bgX = 75 and bgY = 9; the content rect is then 87,91 and 250x115.
     */
    @Override
    protected void func_231160_c_() {
        // Scale the background (and everything keyed to it) to fit the screen.
        bgScale = Math.min(field_230708_k_ * SCREEN_FILL / TEX_W, field_230709_l_ * SCREEN_FILL / TEX_H);
        bgX = (int) ((field_230708_k_ - TEX_W * bgScale) / 2f);
        bgY = (int) ((field_230709_l_ - TEX_H * bgScale) / 2f);

        contentLeft = bgX + (int) (CONTENT_X * bgScale);
        contentTop = bgY + (int) (CONTENT_Y * bgScale);
        contentWidth = (int) (CONTENT_W * bgScale);
        contentHeight = (int) (CONTENT_H * bgScale);

        // Fixed-height 2-row grid; slot width fixes the column count.
        // Posters are 321x479 at native size.
        int gap = Math.max(2, (int) (GAP * bgScale));
        // With that rect, gap = 3, rowH = (115-3)/2 = 56 and thumbScale ≈ 0.117, giving thumbnails
        // of about 37x56 and a cellStride of 40.
        int rowH = (contentHeight - gap * (ROWS - 1)) / ROWS;
        thumbScale = rowH / 479.0F;
        thumbHeight = (int) (479.0F * thumbScale);
        thumbWidth = (int) (321.0F * thumbScale);
        cellStride = thumbWidth + gap;
        rowStride = thumbHeight + gap;
        // The gap is added because the last column needs no trailing gap: (250+3)/40 = 6 columns.
        // The floor of 1 keeps the divisions in totalRows and slotX/slotY away from zero.
        columns = Math.max(1, (contentWidth + gap) / cellStride);

        // Centres the grid in the content rect: 6*37+5*3 = 237 wide, so gridLeft = 87+(250-237)/2
        // = 93.
        int gridWidth = columns * thumbWidth + (columns - 1) * gap;
        int gridHeight = ROWS * thumbHeight + (ROWS - 1) * gap;
        gridLeft = contentLeft + (contentWidth - gridWidth) / 2;
        gridTop = contentTop + (contentHeight - gridHeight) / 2;
        // A resize can change the column count and therefore maxScroll, so the saved row is
        // clamped again.
        scrollRow = Math.min(scrollRow, maxScroll());
    }

    /**
     * Ceiling division: 13 entries in 6 columns gives (13+5)/6 = 3 rows, and no entries gives 0.
     */
    private int totalRows() {
        return (entries.size() + columns - 1) / columns;
    }

    /**
     * 3 rows minus the 2 visible gives 1; any count of rows up to ROWS gives 0, so no scrolling.
     */
    private int maxScroll() {
        return Math.max(0, totalRows() - ROWS);
    }

    /** Figure id for the portrait: the target key of notorious targets, else null. */
    private String figureIdFor(int index) {
        BountyEntry e = entries.get(index);
        return e.getTargetType() == BountyEntry.TargetType.NOTORIOUS ? e.getTargetKey() : null;
    }

    /** ZPGenFaction tag from the poster data, else -1. */
    private int genFactionFor(int index) {
        // The key check separates a missing tag (-1) from a stored faction 0.
        CompoundNBT nbt = entries.get(index).getPosterData();
        return nbt.func_74764_b("ZPGenFaction") ? nbt.func_74762_e("ZPGenFaction") : -1;
    }

    /** ZPGenTexture art index from the poster data. */
    private int genTextureFor(int index) {
        // There is no presence check, so a missing tag reads as getInt's default of 0.
        return entries.get(index).getPosterData().func_74762_e("ZPGenTexture");
    }

    /**
     * Slot is the position within the visible page: slot 7 with 6 columns lands in column 1, row
     * 1.
     */
    private int slotX(int slot) { return gridLeft + (slot % columns) * cellStride; }
    private int slotY(int slot) { return gridTop + (slot / columns) * rowStride; }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        RenderSystem.enableBlend();
        RenderSystem.color4f(1f, 1f, 1f, 1f);

        Minecraft.func_71410_x().func_110434_K().func_110577_a(boardType == BoardType.CONTRACT_LIST ? CONTRACT_BOARD_TEXTURE : BOUNTY_BOARD_TEXTURE);
        // Translating and scaling lets the blit work in texture coordinates 0..300 x 0..240, which
        // map onto the scaled background; the pop keeps the transform off later drawing.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(bgX, bgY, 0);
        matrixStack.func_227862_a_(bgScale, bgScale, 1f);
        AbstractGui.func_238463_a_(matrixStack, 0, 0, 0f, 0f, TEX_W, TEX_H, TEX_W, TEX_H);
        matrixStack.func_227865_b_();

        // With no entries, a message is centred in the content rect, and super still runs so child
        // widgets draw.
        if (entries.isEmpty()) {
            this.func_238471_a_(matrixStack, this.field_230712_o_, "Nothing posted.",
                    field_230708_k_ / 2, contentTop + contentHeight / 2, 0x513413);
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            return;
        }

        int firstRow = scrollRow;
        int firstIdx = firstRow * columns;
        // Visible window: with scrollRow 1, 6 columns and 13 entries, firstIdx = 6 and lastIdx =
        // min(13, 18) = 13, so seven thumbnails draw.
        int lastIdx = Math.min(entries.size(), firstIdx + ROWS * columns);
        for (int i = firstIdx; i < lastIdx; i++) {
            int slot = i - firstIdx;
            int x = slotX(slot), y = slotY(slot);
            boolean hover = mouseX >= x && mouseX < x + thumbWidth && mouseY >= y && mouseY < y + thumbHeight;
            if (hover) {
                // A translucent white frame one pixel larger than the hovered thumbnail.
                func_238467_a_(matrixStack, x - 1, y - 1, x + thumbWidth + 1, y + thumbHeight + 1, 0x44FFFFFF);
            }
            WantedPosterRenderer.draw(matrixStack, posters.get(i), x, y, thumbScale, figureIdFor(i), boardType, genFactionFor(i), genTextureFor(i));
        }

        if (maxScroll() > 0) {
            // Shown only when scrolling is possible; it counts top-row positions, not pages, e.g.
            // "2 / 2".
            String tag = (scrollRow + 1) + " / " + (maxScroll() + 1);
            this.func_238471_a_(matrixStack, this.field_230712_o_, tag, field_230708_k_ / 2,
                    contentTop + contentHeight + 4, 0x513413);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Left button only. The hit test repeats the render loop's slot maths, so clicks match
            // what was drawn.
            int firstIdx = scrollRow * columns;
            int lastIdx = Math.min(entries.size(), firstIdx + ROWS * columns);
            for (int i = firstIdx; i < lastIdx; i++) {
                int slot = i - firstIdx;
                int x = slotX(slot), y = slotY(slot);
                if (mouseX >= x && mouseX < x + thumbWidth && mouseY >= y && mouseY < y + thumbHeight) {
                    // The full list goes along so Back can rebuild the board. That rebuild is a
                    // new instance, so it starts at scrollRow 0.
                    Minecraft.func_71410_x().func_147108_a(new HuntPosterScreen(boardType, entries, entries.get(i), posters.get(i)));
                    return true;
                }
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // A positive wheel delta moves up a row, and the int cast truncates the clamped result: a
        // delta of 0.5 at row 1 gives 0.5, then 0.
        scrollRow = (int) Math.max(0, Math.min(maxScroll(), scrollRow - delta));
        return true;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // 264 and 265 are the GLFW codes for the down and up arrow keys.
        if (keyCode == 264) { // down
            scrollRow = Math.min(maxScroll(), scrollRow + 1);
            return true;
        }
        if (keyCode == 265) { // up
            scrollRow = Math.max(0, scrollRow - 1);
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    /**
     * Returning false keeps the game running while the board is open.
     */
    public boolean func_231177_au__() {
        return false;
    }
}
