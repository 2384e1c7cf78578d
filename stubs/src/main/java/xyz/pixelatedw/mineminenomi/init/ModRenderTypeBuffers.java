// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModRenderTypeBuffers.
package xyz.pixelatedw.mineminenomi.init;

import xyz.pixelatedw.mineminenomi.renderers.buffers.HakiAuraBuffer;

public class ModRenderTypeBuffers {
    private static final ModRenderTypeBuffers INSTANCE = new ModRenderTypeBuffers();

    private final HakiAuraBuffer hakiAuraBuffer = new HakiAuraBuffer();

    public static ModRenderTypeBuffers getInstance() {
        return INSTANCE;
    }

    public HakiAuraBuffer getHakiAuraBuffer() {
        return this.hakiAuraBuffer;
    }
}
