/*
 * Holds the capability handle for age data, which stays null until Forge injects it.
 */
package net.Jalverix.zitoenpiece.data.age;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;

public class AgeCapability {

    @CapabilityInject(IAgeData.class)
    public static Capability<IAgeData> CAPABILITY = null;

}
