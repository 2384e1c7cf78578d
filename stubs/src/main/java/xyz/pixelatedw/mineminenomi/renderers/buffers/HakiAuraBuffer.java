// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.buffers.HakiAuraBuffer.
package xyz.pixelatedw.mineminenomi.renderers.buffers;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;

/** The buffer haki auras are drawn into, tinted with one colour; the host draws nothing. */
public class HakiAuraBuffer extends IRenderTypeBuffer.Impl {
    private int red = 255;
    private int green = 255;
    private int blue = 255;
    private int alpha = 255;

    public HakiAuraBuffer() {
        super(new BufferBuilder(256));
    }

    public void setColor(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public int getRed() {
        return this.red;
    }

    public int getGreen() {
        return this.green;
    }

    public int getBlue() {
        return this.blue;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public void endBatch() {
        this.func_228461_a_();
    }
}
