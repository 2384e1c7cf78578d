package net.Jalverix.zitoenpiece.haki.willpower;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Capability registration for WillpowerData.
 * 
 * Uses Forge's Capability system.
 */
public class WillpowerDataCapability {

    /** The capability instance, injected by Forge */
    @CapabilityInject(IWillpowerData.class)
    public static Capability<IWillpowerData> WILLPOWER_CAPABILITY = null;

    /**
     * Register the capability with Forge.
     */
    public static void register() {
        // WillpowerData::new supplies the default instance, and the storage converts to and from
        // the same compound format as serializeNBT.
        CapabilityManager.INSTANCE.register(
                IWillpowerData.class,
                new Capability.IStorage<IWillpowerData>() {
                    @Override
                    public INBT writeNBT(Capability<IWillpowerData> capability, IWillpowerData instance, Direction side) {
                        // A missing instance still yields a valid empty compound instead of
                        // failing the save.
                        if (instance == null) {
                            return new CompoundNBT();
                        }
                        return instance.serializeNBT();
                    }

                    @Override
                    public void readNBT(Capability<IWillpowerData> capability, IWillpowerData instance, Direction side, INBT nbt) {
                        // Tags of any other type are ignored and the instance keeps its current
                        // state.
                        if (instance != null && nbt instanceof CompoundNBT) {
                            instance.deserializeNBT((CompoundNBT) nbt);
                        }
                    }
                },
                WillpowerData::new
        );
    }

    /**
     * Get the willpower data for a player.
     * 
     * @param player The player
     * @return LazyOptional containing the willpower data, or empty if absent
     */
    public static LazyOptional<IWillpowerData> get(PlayerEntity player) {
        // The field stays null until Forge injects it. Until then every lookup is empty rather
        // than failing.
        if (player == null || WILLPOWER_CAPABILITY == null) {
            return LazyOptional.empty();
        }
        return player.getCapability(WILLPOWER_CAPABILITY);
    }
}
