// Stand-in for Forge 1.16.5: net.minecraftforge.fml.InterModComms.
package net.minecraftforge.fml;

public class InterModComms {
}
