/*
 * Backs one entity's age capability with its own AgeData and saves it to NBT as an int StartingAge
 * and a long BirthTimestamp.
 */
package net.Jalverix.zitoenpiece.data.age;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class AgeProvider implements ICapabilitySerializable<CompoundNBT> {

    private final AgeData backend = new AgeData();
    /**
     * One LazyOptional is reused for every lookup, so all callers see the same backend.
     */
    private final LazyOptional<IAgeData> optional = LazyOptional.of(() -> backend);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Any other capability gets an empty optional, and the side is ignored.
        return cap == AgeCapability.CAPABILITY ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("StartingAge", backend.getStartingAge());
        tag.func_74772_a("BirthTimestamp", backend.getBirthTimestamp());
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundNBT tag) {
        // A missing key reads as 0, which getCurrentAge treats as an unset birth tick.
        backend.setStartingAge(tag.func_74762_e("StartingAge"));
        backend.setBirthTimestamp(tag.func_74763_f("BirthTimestamp"));
    }
}
