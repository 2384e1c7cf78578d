/*
 * Exposes one detached CursedBladeData per provider as the cursed-blade capability and hands its
 * saving and loading to that capability's registered storage. Requests for any other capability
 * get an empty optional.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Capability provider that attaches ICursedBladeData to ItemStacks.
 */
public class CursedBladeProvider implements ICapabilitySerializable<CompoundNBT> {

    /**
     * A detached instance, so its data lives in the instance's own compound and reaches disk only
     * through serializeNBT.
     */
    private final CursedBladeData instance = new CursedBladeData();
    private final LazyOptional<ICursedBladeData> optional = LazyOptional.of(() -> instance);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == CursedBladeCapability.CAPABILITY) {
            return optional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        // If the capability is still null, saving writes an empty compound and loading below does
        // nothing, so no stored state is read or written.
        if (CursedBladeCapability.CAPABILITY == null) {
            return new CompoundNBT();
        }
        return (CompoundNBT) CursedBladeCapability.CAPABILITY.getStorage()
                .writeNBT(CursedBladeCapability.CAPABILITY, instance, null);
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        if (CursedBladeCapability.CAPABILITY == null) {
            return;
        }
        CursedBladeCapability.CAPABILITY.getStorage()
                .readNBT(CursedBladeCapability.CAPABILITY, instance, null, nbt);
    }

    /**
     * Invalidates this capability instance.
     */
    public void invalidate() {
        // After this, the shared LazyOptional reports itself empty to anyone holding it.
        optional.invalidate();
    }
}
