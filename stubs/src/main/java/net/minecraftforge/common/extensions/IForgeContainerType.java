// Stand-in for Forge 1.16.5: net.minecraftforge.common.extensions.IForgeContainerType.
package net.minecraftforge.common.extensions;

public class IForgeContainerType {
}
