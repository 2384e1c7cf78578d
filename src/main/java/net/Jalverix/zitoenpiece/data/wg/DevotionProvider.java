/*
 * A capability provider that keeps one DevotionData, answers only the devotion capability key, and
 * sends save and load straight to that object.
 */
package net.Jalverix.zitoenpiece.data.wg;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds a single DevotionData and exposes it under DevotionCapability.INSTANCE.
 */
public class DevotionProvider implements ICapabilitySerializable<CompoundNBT> {

    private final DevotionData instance = new DevotionData();
    /**
     * Every lookup resolves to this single instance, which is also what gets saved and loaded.
     */
    private final LazyOptional<IDevotionData> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Side is ignored; other capabilities get an empty optional.
        return cap == DevotionCapability.INSTANCE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Loading fills the existing object in place rather than swapping it out.
        instance.deserializeNBT(nbt);
    }
}
