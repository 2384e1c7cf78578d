// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class RendererHelper {
}
