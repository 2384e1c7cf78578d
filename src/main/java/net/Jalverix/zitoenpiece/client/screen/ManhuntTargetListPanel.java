/*
 * Shows a scrollable, clickable list of manhunt target players inside a fixed rectangle. The
 * constructor wraps each PlayerInfo in a TargetEntry and fixes the scroll limit once, so the list
 * does not change after creation. Rendering draws the frame, clips the 30-pixel rows with a
 * scissor, then adds a scrollbar or an empty-list message. A click on a visible row hands that
 * row's info to the parent's onPlayerSelected, and each row asks the parent's isSelected to choose
 * its highlight. The mouse wheel moves scrollOffset, which rendering and click hit-testing both
 * read.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IRenderable;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;

/**
 * Scrollable panel listing the selectable manhunt target players.
 */
@OnlyIn(Dist.CLIENT)
public class ManhuntTargetListPanel extends AbstractGui implements IRenderable, IGuiEventListener {

    private final ManhuntTargetScreen parent;
    private final List<ManhuntTargetScreen.PlayerInfo> targets;
    private final List<TargetEntry> entries = new ArrayList<>();
    private final int x, y, width, height;
    /**
     * Row height shared by layout, hit-testing and the scroll limit; changing it shifts all three
     * together.
     */
    private final int entryHeight = 30;
    private int scrollOffset = 0;
    private final int maxScroll;
    private final boolean isDragging = false;

    public ManhuntTargetListPanel(ManhuntTargetScreen parent, List<ManhuntTargetScreen.PlayerInfo> targets,
                                   int x, int y, int width, int height) {
        this.parent = parent;
        this.targets = targets;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        for (ManhuntTargetScreen.PlayerInfo info : targets) {
            entries.add(new TargetEntry(info));
        }

        // For example, 5 targets give 150 pixels; in a 100-pixel panel maxScroll is 50, while any
        // list that fits gives 0.
        int totalHeight = entries.size() * entryHeight;
        this.maxScroll = Math.max(0, totalHeight - height);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();

        // Background
        func_238467_a_(matrixStack, x, y, x + width, y + height, 0x80000000);

        // Border
        func_238467_a_(matrixStack, x, y, x + width, y + 1, 0xFF555555);
        func_238467_a_(matrixStack, x, y + height - 1, x + width, y + height, 0xFF555555);
        func_238467_a_(matrixStack, x, y, x + 1, y + height, 0xFF555555);
        func_238467_a_(matrixStack, x + width - 1, y, x + width, y + height, 0xFF555555);

        // Apply scissor test for scrolling
        double scale = mc.func_228018_at_().func_198100_s();
        int scissorX = (int)(x * scale);
        // GL scissor y counts from the window bottom, so the panel's bottom edge is subtracted
        // from the scaled window height before scaling; with scaled height 240, y 40 and height
        // 100 that gives 100 * scale.
        int scissorY = (int)((mc.func_228018_at_().func_198087_p() - y - height) * scale);
        int scissorW = (int)(width * scale);
        int scissorH = (int)(height * scale);
        RenderSystem.enableScissor(scissorX, scissorY, scissorW, scissorH);

        // Render entries
        int entryY = y - scrollOffset;
        // Row i starts at y - scrollOffset + i * 30; rows wholly outside the panel are skipped and
        // partly visible ones are trimmed by the scissor.
        for (int i = 0; i < entries.size(); i++) {
            TargetEntry entry = entries.get(i);
            int currentY = entryY + (i * entryHeight);

            // Skip if completely off-screen
            if (currentY + entryHeight <= y || currentY >= y + height) continue;

            // Hover also needs the pointer inside the panel, so the cut-off part of a half-visible
            // row does not highlight it.
            boolean hovered = mouseX >= x && mouseX < x + width &&
                    mouseY >= currentY && mouseY < currentY + entryHeight &&
                    mouseY >= y && mouseY < y + height;

            entry.render(matrixStack, x, currentY, width, entryHeight, hovered, partialTicks);
        }

        // Disable scissor test
        RenderSystem.disableScissor();

        // Scrollbar
        if (maxScroll > 0) {
            int scrollBarX = x + width - 6;
            // Thumb height follows the visible share of content with a 20-pixel minimum; height
            // 100 and maxScroll 50 give 100 / 150 * 100 = 66.
            int scrollBarHeight = Math.max(20, (int)((float)height / (height + maxScroll) * height));
            // The thumb travels the track left over by its height; offset 25 of 50 puts it (25 /
            // 50) * 34 = 17 pixels down.
            int scrollBarY = y + (int)((float)scrollOffset / maxScroll * (height - scrollBarHeight));

            func_238467_a_(matrixStack, scrollBarX, y, scrollBarX + 5, y + height, 0x40FFFFFF);
            func_238467_a_(matrixStack, scrollBarX, scrollBarY, scrollBarX + 5, scrollBarY + scrollBarHeight, 0xFFAAAAAA);
        }

        // Draw empty message
        if (entries.isEmpty()) {
            // Drawn after the scissor is off and centred in the panel.
            func_238471_a_(matrixStack, mc.field_71466_p, TextFormatting.GRAY + "No valid targets available",
                    x + width / 2, y + height / 2 - 4, 0xFFFFFF);
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Returning false outside the panel leaves the click to other listeners.
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false;
        }

        // Check if clicking on an entry
        int entryY = y - scrollOffset;
        for (int i = 0; i < entries.size(); i++) {
            int currentY = entryY + (i * entryHeight);

            // Uses the same row layout as rendering; the panel-bounds check stops clicks on
            // scrolled-out parts of rows.
            if (mouseY >= currentY && mouseY < currentY + entryHeight && mouseY >= y && mouseY < y + height) {
                parent.onPlayerSelected(entries.get(i).info);
                return true;
            }
        }

        return false;
    }

    /**
     * Drags are never consumed by this list.
     */
    @Override
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // No dragging for this list
        return false;
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false;
        }

        // Each wheel notch moves 10 pixels, clamped to 0..maxScroll and truncated to int; from
        // offset 0 a delta of -1 gives 10.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - delta * 10));
        return true;
    }

    /**
     * Represents a single player entry in the list
     */
    private class TargetEntry {
        final ManhuntTargetScreen.PlayerInfo info;

        TargetEntry(ManhuntTargetScreen.PlayerInfo info) {
            this.info = info;
        }

        void render(MatrixStack matrixStack, int x, int y, int width, int height, boolean hovered, float partialTicks) {
            Minecraft mc = Minecraft.func_71410_x();

            // Background
            boolean selected = parent.isSelected(info);
            int bgColor;
            // Selection takes priority over hover when choosing the row fill.
            if (selected) {
                bgColor = 0x80006600; // Green tint for selected
            } else if (hovered) {
                bgColor = 0x80444444;
            } else {
                bgColor = 0x40222222;
            }
            func_238467_a_(matrixStack, x + 2, y + 2, x + width - 8, y + height - 2, bgColor);

            // Selection border
            if (selected) {
                func_238467_a_(matrixStack, x + 2, y + 2, x + width - 8, y + 3, 0xFF00FF00);
                func_238467_a_(matrixStack, x + 2, y + height - 3, x + width - 8, y + height - 2, 0xFF00FF00);
                func_238467_a_(matrixStack, x + 2, y + 2, x + 3, y + height - 2, 0xFF00FF00);
                // The fill and the border stop 8 pixels short of the right edge, leaving room for
                // the scrollbar drawn at width - 6.
                func_238467_a_(matrixStack, x + width - 9, y + 2, x + width - 8, y + height - 2, 0xFF00FF00);
            }

            // Player head (safely rendered)
            PlayerEntity targetPlayer = mc.field_71441_e.func_217371_b(info.uuid);
            // The head is drawn only when the target is loaded in the client world; otherwise just
            // the name shows.
            if (targetPlayer != null) {
                try {
                    // Push keeps the bust's transforms from reaching the text drawn afterwards.
                    matrixStack.func_227860_a_();
                    RendererHelper.drawLivingBust(targetPlayer, matrixStack, x + 20, y + height - 5, 12, -30, 10, false);
                    matrixStack.func_227865_b_();
                } catch (Exception e) {
                    // Silently fail if rendering head fails
                }
            }

            // Player name
            String displayName = info.name;
            // Text is centred vertically on the assumption of 8-pixel glyphs: (30 - 8) / 2 = 11.
            mc.field_71466_p.func_238405_a_(matrixStack, displayName, x + 40, y + (height - 8) / 2f, 0xFFFFFF);

            // Hover hint
            if (hovered && !selected) {
                // The hint appears only on hovered rows that are not selected, right-aligned 15
                // pixels from the right edge.
                String hint = TextFormatting.DARK_GRAY + "[Click]";
                int hintWidth = mc.field_71466_p.func_78256_a(hint);
                mc.field_71466_p.func_238405_a_(matrixStack, hint, x + width - hintWidth - 15, y + (height - 8) / 2f, 0xFFFFFF);
            }
        }
    }
}
