/*
 * A capability provider that keeps one ContributionData, answers only the contribution capability
 * key, and sends save and load straight to that object's NBT methods.
 */
package net.Jalverix.zitoenpiece.data.navy;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds a single ContributionData and exposes it under ContributionCapability.INSTANCE.
 */
public class ContributionProvider implements ICapabilitySerializable<CompoundNBT> {

    /**
     * The public key zitoenpiece:contribution; nothing in this class reads it.
     */
    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "contribution");

    private final ContributionData instance = new ContributionData();
    /**
     * Callers see the IContributionData interface while the provider holds the concrete object,
     * and each lookup reaches that same object.
     */
    private final LazyOptional<IContributionData> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Side is ignored; other capabilities get an empty optional.
        return cap == ContributionCapability.INSTANCE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Loading fills the existing object in place instead of creating a new one.
        instance.deserializeNBT(nbt);
    }
}
