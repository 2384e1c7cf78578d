// Stand-in for Forge 1.16.5: net.minecraftforge.common.capabilities.Capability.
package net.minecraftforge.common.capabilities;

public interface Capability<T> {
}
