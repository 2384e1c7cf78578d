// Stand-in for Forge 1.16.5: net.minecraftforge.common.capabilities.CapabilityInject.
package net.minecraftforge.common.capabilities;

public @interface CapabilityInject {
}
