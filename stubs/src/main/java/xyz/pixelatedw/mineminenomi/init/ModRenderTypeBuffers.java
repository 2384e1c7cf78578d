// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModRenderTypeBuffers.
package xyz.pixelatedw.mineminenomi.init;

public class ModRenderTypeBuffers {
}
