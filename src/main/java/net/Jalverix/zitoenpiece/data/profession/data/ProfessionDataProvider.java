/*
 * Attaches one ProfessionData to its holder: getCapability hands it out only for
 * ProfessionDataCapability.CAPABILITY, and serializeNBT and deserializeNBT pass straight through
 * to saveNBT and loadNBT.
 */
package net.Jalverix.zitoenpiece.data.profession.data;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Capability provider for attaching profession data to entities.
 */
public class ProfessionDataProvider implements ICapabilitySerializable<CompoundNBT> {

    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "profession_data");

    private final ProfessionData data = new ProfessionData();
    /**
     * A single LazyOptional wraps the one data instance, so every caller reads and changes the
     * same state.
     */
    private final LazyOptional<IProfessionData> lazyOptional = LazyOptional.of(() -> data);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == ProfessionDataCapability.CAPABILITY) {
            return lazyOptional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        return data.saveNBT();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        data.loadNBT(nbt);
    }

    /**
     * Invalidate the capability
     */
    public void invalidate() {
        // After this, the optionals already handed out report no value, so holders must fetch the
        // capability again.
        lazyOptional.invalidate();
    }
}
