// Stand-in for Forge 1.16.5: net.minecraftforge.common.capabilities.CapabilityProvider.
package net.minecraftforge.common.capabilities;

public class CapabilityProvider {
}
