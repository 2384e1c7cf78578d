// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.buffers.HakiAuraBuffer.
package xyz.pixelatedw.mineminenomi.renderers.buffers;

public class HakiAuraBuffer {
}
