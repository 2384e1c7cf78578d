// Stand-in for Forge 1.16.5 (client): net.minecraftforge.client.gui.ScrollPanel.
package net.minecraftforge.client.gui;

import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FocusableGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IRenderable;
import net.minecraft.client.renderer.Tessellator;

/** A scrolling panel: keeps its scroll distance, hands clicks inside it to the panel; draws nothing. */
public abstract class ScrollPanel extends FocusableGui implements IRenderable {
    protected final Minecraft client;
    protected final int width;
    protected final int height;
    protected final int top;
    protected final int bottom;
    protected final int right;
    protected final int left;
    private boolean scrolling;
    protected float scrollDistance;
    protected boolean captureMouse = true;
    protected final int border = 4;
    private final int barWidth = 6;
    private final int barLeft;

    public ScrollPanel(Minecraft client, int width, int height, int top, int left) {
        this.client = client;
        this.width = width;
        this.height = height;
        this.top = top;
        this.left = left;
        this.bottom = height + this.top;
        this.right = width + this.left;
        this.barLeft = this.left + this.width - this.barWidth;
    }

    /** The height of everything in the panel. */
    protected int getContentHeight() {
        // Returns 0 in this stub, where Forge declares the method abstract; with 0 the maximum
        // scroll is 0 and a click can never reach clickPanel unless a subclass overrides this.
        return 0;
    }

    protected void drawBackground() {
    }

    /** Draws the entries, the first at relativeY. */
    protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY, Tessellator tess, int mouseX,
            int mouseY) {
    }

    /** A click inside the panel, in coordinates relative to the top of the content. */
    protected boolean clickPanel(double mouseX, double mouseY, int button) {
        return false;
    }

    private int getMaxScroll() {
        return Math.max(0, this.getContentHeight() - (this.height - this.border));
    }

    private void applyScrollLimits() {
        int max = this.getMaxScroll();
        if (this.scrollDistance < 0.0F) {
            this.scrollDistance = 0.0F;
        }
        if (this.scrollDistance > max) {
            this.scrollDistance = max;
        }
    }

    protected int getScrollAmount() {
        return 20;
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double scroll) {
        if (scroll != 0) {
            this.scrollDistance += -scroll * this.getScrollAmount();
            this.applyScrollLimits();
            return true;
        }
        return false;
    }

    @Override
    public boolean func_231047_b_(double mouseX, double mouseY) {
        return mouseX >= this.left && mouseX <= this.left + this.width && mouseY >= this.top
                && mouseY <= this.bottom;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (super.func_231044_a_(mouseX, mouseY, button)) {
            return true;
        }
        this.scrolling = button == 0 && mouseX >= this.barLeft && mouseX < this.barLeft + this.barWidth;
        if (this.scrolling) {
            return true;
        }
        int contentY = (int) mouseY - this.top + (int) this.scrollDistance - this.border;
        if (mouseX >= this.left && mouseX <= this.right && contentY >= 0 && contentY < this.getContentHeight()) {
            return this.clickPanel(mouseX - this.left, contentY, button);
        }
        return false;
    }

    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        if (super.func_231048_c_(mouseX, mouseY, button)) {
            return true;
        }
        boolean wasScrolling = this.scrolling;
        this.scrolling = false;
        return wasScrolling;
    }

    @Override
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (this.scrolling) {
            int maxScroll = this.height - this.getBarHeight();
            double moved = deltaY / Math.max(1, maxScroll);
            this.scrollDistance += this.getMaxScroll() * moved;
            this.applyScrollLimits();
            return true;
        }
        return false;
    }

    private int getBarHeight() {
        int barHeight = (this.height * this.height) / Math.max(1, this.getContentHeight());
        if (barHeight < 32) {
            barHeight = 32;
        }
        if (barHeight > this.height - this.border * 2) {
            barHeight = this.height - this.border * 2;
        }
        return barHeight;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Only the background hook and drawPanel run here; Forge also draws the scroll bar and
        // clips the entries to the panel area.
        this.drawBackground();
        int baseY = this.top + this.border - (int) this.scrollDistance;
        this.drawPanel(matrixStack, this.right, baseY, Tessellator.func_178181_a(), mouseX, mouseY);
    }

    /**
     * Draws nothing in this stub, where Forge fills the rectangle with a vertical gradient from
     * color1 to color2.
     */
    protected void drawGradientRect(MatrixStack matrixStack, int left, int top, int right, int bottom, int color1,
            int color2) {
    }

    @Override
    public List<? extends IGuiEventListener> func_231039_at__() {
        return Collections.emptyList();
    }
}
