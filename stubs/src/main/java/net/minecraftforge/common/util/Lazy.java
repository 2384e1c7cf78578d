// Stand-in for Forge 1.16.5: net.minecraftforge.common.util.Lazy.
package net.minecraftforge.common.util;

public class Lazy<T> {
}
