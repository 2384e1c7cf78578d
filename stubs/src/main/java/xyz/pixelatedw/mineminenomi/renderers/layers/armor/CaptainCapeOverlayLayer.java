// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.layers.armor.CaptainCapeOverlayLayer.
package xyz.pixelatedw.mineminenomi.renderers.layers.armor;

public class CaptainCapeOverlayLayer {
}
