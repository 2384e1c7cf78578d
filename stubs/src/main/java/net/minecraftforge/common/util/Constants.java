// Stand-in for Forge 1.16.5: net.minecraftforge.common.util.Constants.
package net.minecraftforge.common.util;

public class Constants {
}
