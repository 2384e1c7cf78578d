/*
 * Registers IAgeData, with AgeStorage for NBT and AgeData as its default instance.
 */
package net.Jalverix.zitoenpiece.data.age;

import net.minecraftforge.common.capabilities.CapabilityManager;

public class AgeCapabilityRegistry {

    public static void register() {
        CapabilityManager.INSTANCE.register(IAgeData.class, new AgeStorage(), AgeData::new);
    }
}
