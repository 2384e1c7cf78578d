/*
 * Owns one BlackBladeData per attached stack and exposes it only for
 * BlackBladeCapability.CAPABILITY. Saving and loading are delegated to that capability's
 * registered storage, so the tag layout is defined in one place.
 */
package net.Jalverix.zitoenpiece.blades.blackblade;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Capability provider — attached to every weapon stack by BlackBladeEvents.
 */
public class BlackBladeProvider implements ICapabilitySerializable<CompoundNBT> {

    /**
     * The same instance backs the LazyOptional and the save and load calls, so data loaded into it
     * is what callers then see.
     */
    private final BlackBladeData instance  = new BlackBladeData();
    private final LazyOptional<IBlackBladeData> optional =
            LazyOptional.of(() -> instance);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap,
                                              @Nullable Direction side) {
        if (cap == BlackBladeCapability.CAPABILITY) {
            return optional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        // If the capability was never injected, saving yields an empty tag and loading is skipped,
        // which leaves the defaults in place.
        if (BlackBladeCapability.CAPABILITY == null) return new CompoundNBT();
        return (CompoundNBT) BlackBladeCapability.CAPABILITY
                .getStorage().writeNBT(BlackBladeCapability.CAPABILITY, instance, null);
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        if (BlackBladeCapability.CAPABILITY == null) return;
        BlackBladeCapability.CAPABILITY
                .getStorage().readNBT(BlackBladeCapability.CAPABILITY, instance, null, nbt);
    }

    /**
     * Once the optional is invalidated, references already handed out report no value. Nothing in
     * this class calls this method.
     */
    public void invalidate() {
        optional.invalidate();
    }
}
