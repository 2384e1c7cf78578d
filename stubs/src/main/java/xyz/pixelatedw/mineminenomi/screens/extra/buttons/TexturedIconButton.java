// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.buttons.TexturedIconButton.
package xyz.pixelatedw.mineminenomi.screens.extra.buttons;

import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

/** A button drawn with a texture, that can stay pressed, with its texture and text placed apart from it. */
public class TexturedIconButton extends Button {
    private final ResourceLocation texture;
    private boolean isPressed;
    private int textureX, textureY, textureWidth, textureHeight;
    private int textX, textY;
    private double textScale = 1.0D;

    /**
     * This stub only stores the texture, its placement, the text placement and the pressed state
     * and draws nothing of its own, so it renders as a plain vanilla Button; the base mod's class
     * draws its texture itself.
     */
    public TexturedIconButton(ResourceLocation texture, int x, int y, int width, int height, ITextComponent message, Button.IPressable onPress) {
        super(x, y, width, height, message, onPress);
        this.texture = texture;
        this.textureX = x;
        this.textureY = y;
        this.textureWidth = width;
        this.textureHeight = height;
        this.textX = x;
        this.textY = y;
    }

    public TexturedIconButton setTextureInfo(int x, int y, int width, int height) {
        this.textureX = x;
        this.textureY = y;
        this.textureWidth = width;
        this.textureHeight = height;
        return this;
    }

    public TexturedIconButton setTextInfo(int x, int y, double scale) {
        this.textX = x;
        this.textY = y;
        this.textScale = scale;
        return this;
    }

    public void setIsPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    public boolean isPressed() {
        return this.isPressed;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    public int getTextureX() {
        return this.textureX;
    }

    public int getTextureY() {
        return this.textureY;
    }

    public int getTextureWidth() {
        return this.textureWidth;
    }

    public int getTextureHeight() {
        return this.textureHeight;
    }

    public int getTextX() {
        return this.textX;
    }

    public int getTextY() {
        return this.textY;
    }

    public double getTextScale() {
        return this.textScale;
    }
}
