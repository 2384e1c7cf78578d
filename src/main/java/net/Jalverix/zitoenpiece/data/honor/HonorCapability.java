/*
 * Registers the honor capability with Forge. HonorData serves as the default instance factory, and
 * the storage saves a player's honor as a single integer tag. The player provider in HonorEvents
 * calls this storage to save and load.
 */
package net.Jalverix.zitoenpiece.data.honor;

import net.minecraft.nbt.INBT;
import net.minecraft.nbt.IntNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Capability definitions for honor system
 */
public class HonorCapability {
    
    private static final Logger LOGGER = LogManager.getLogger("zitoenpiece");
    
    /**
     * Forge fills this in once register runs; until then it stays null, which HonorHelper and the
     * provider both check for.
     */
    @CapabilityInject(IHonorData.class)
    public static Capability<IHonorData> HONOR_CAP = null;

    /**
     * Register honor capability
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(
            IHonorData.class,
            new Capability.IStorage<IHonorData>() {
                @Override
                public INBT writeNBT(Capability<IHonorData> capability, IHonorData instance, Direction side) {
                    // A missing instance is saved as 0, the same value a fresh HonorData starts
                    // at.
                    if (instance == null)
                        return IntNBT.func_229692_a_(0);
                    return IntNBT.func_229692_a_(instance.getHonor());
                }

                @Override
                public void readNBT(Capability<IHonorData> capability, IHonorData instance, Direction side, INBT nbt) {
                    if (instance == null || nbt == null) {
                        return;
                    }
                    
                    // Tags other than IntNBT, such as the empty compound the provider falls back
                    // to, leave the current value untouched.
                    if (nbt instanceof IntNBT) {
                        instance.setHonor(((IntNBT) nbt).func_150287_d());
                    }
                }
            },
            HonorData::new
        );
        
        LOGGER.info("[Honor] Registered honor capability");
    }
}
