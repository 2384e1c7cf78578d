/*
 * A capability provider that keeps one PrisonerData, answers only the prisoner capability key, and
 * sends save and load straight to that object.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds a single PrisonerData and exposes it under PrisonerCapability.INSTANCE.
 */
public class PrisonerProvider implements ICapabilitySerializable<CompoundNBT> {

    /**
     * The field keeps the concrete type while the optional exposes only IPrisonerData, so outside
     * code sees the interface.
     */
    private final PrisonerData instance = new PrisonerData();
    private final LazyOptional<IPrisonerData> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Side is ignored; other capabilities get an empty optional.
        return cap == PrisonerCapability.INSTANCE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Loading fills the existing object in place, so earlier lookups keep seeing current data.
        instance.deserializeNBT(nbt);
    }
}
