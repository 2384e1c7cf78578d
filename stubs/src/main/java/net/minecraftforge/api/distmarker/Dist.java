// Stand-in for Forge 1.16.5: net.minecraftforge.api.distmarker.Dist.
package net.minecraftforge.api.distmarker;

public class Dist {
}
