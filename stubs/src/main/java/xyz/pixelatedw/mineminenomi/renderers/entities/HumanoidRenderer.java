// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.entities.HumanoidRenderer.
package xyz.pixelatedw.mineminenomi.renderers.entities;

public class HumanoidRenderer<T, U> {
}
