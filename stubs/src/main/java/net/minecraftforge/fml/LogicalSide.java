// Stand-in for Forge 1.16.5: net.minecraftforge.fml.LogicalSide.
package net.minecraftforge.fml;

public class LogicalSide {
}
