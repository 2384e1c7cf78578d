/*
 * Attaches one LimbCapability per holder under the ID key. getCapability answers only for
 * LIMB_CAPABILITY, and gives empty while that field has not been injected. NBT calls pass straight
 * to the held instance, and a non-compound tag on load is ignored, leaving the defaults.
 * invalidate stops the handed-out optional from resolving.
 */
package net.Jalverix.zitoenpiece.capabilities.limb;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class LimbCapabilityProvider implements ICapabilitySerializable<INBT> {
    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "limb_status");
    
    @CapabilityInject(ILimbCapability.class)
    public static Capability<ILimbCapability> LIMB_CAPABILITY = null;
    
    private final LimbCapability instance = new LimbCapability();
    /**
     * The optional wraps the same instance that is serialized, so lookups and saves share one
     * state.
     */
    private final LazyOptional<ILimbCapability> optional = LazyOptional.of(() -> instance);
    
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (LIMB_CAPABILITY == null) return LazyOptional.empty();
        // orEmpty returns the optional only when the requested capability is this one, and empty
        // otherwise.
        return LIMB_CAPABILITY.orEmpty(cap, optional);
    }
    
    @Override
    public INBT serializeNBT() {
        return instance.serializeNBT();
    }
    
    @Override
    public void deserializeNBT(INBT nbt) {
        if (nbt instanceof CompoundNBT) instance.deserializeNBT((CompoundNBT) nbt);
    }
    
    public void invalidate() {
        // Anyone holding the optional sees it as empty after this, while the instance and its
        // saved state stay unchanged.
        optional.invalidate();
    }
}
