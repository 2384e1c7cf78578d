// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModRenderTypes.
package xyz.pixelatedw.mineminenomi.init;

public class ModRenderTypes {
}
