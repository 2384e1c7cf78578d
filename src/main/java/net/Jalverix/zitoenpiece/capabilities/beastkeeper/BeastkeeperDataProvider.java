/*
 * Owns a single BeastkeeperData for whatever this provider is attached to. The instance is exposed
 * only when asked for BeastkeeperDataCapability.INSTANCE, and it is saved and loaded through its
 * own write and read.
 */
package net.Jalverix.zitoenpiece.capabilities.beastkeeper;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class BeastkeeperDataProvider implements ICapabilitySerializable<CompoundNBT> {

    private final IBeastkeeperData instance = new BeastkeeperData();
    /**
     * One shared LazyOptional wraps the same instance, so every lookup sees the same data.
     */
    private final LazyOptional<IBeastkeeperData> lazyOptional = LazyOptional.of(() -> instance);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Matched by reference and the side is ignored; any other capability gets an empty
        // optional.
        if (cap == BeastkeeperDataCapability.INSTANCE) {
            return lazyOptional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        return instance.write();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        instance.read(nbt);
    }

    public void invalidate() {
        // After this call, the optional handed out earlier is invalid and no longer yields the
        // instance.
        lazyOptional.invalidate();
    }
}
