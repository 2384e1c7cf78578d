// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.layers.AuraLayer.
package xyz.pixelatedw.mineminenomi.renderers.layers;

public class AuraLayer {
}
