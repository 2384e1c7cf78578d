// Stand-in for Forge 1.16.5: net.minecraftforge.common.ForgeMod.
package net.minecraftforge.common;

public class ForgeMod {
}
