/*
 * Copies any IAgeData to and from NBT for the registered capability, using the same StartingAge
 * and BirthTimestamp keys as AgeProvider.
 */
package net.Jalverix.zitoenpiece.data.age;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;

public class AgeStorage implements Capability.IStorage<IAgeData> {

    @Override
    public CompoundNBT writeNBT(Capability<IAgeData> capability, IAgeData instance, Direction side) {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("StartingAge", instance.getStartingAge());
        tag.func_74772_a("BirthTimestamp", instance.getBirthTimestamp());
        return tag;
    }

    @Override
    public void readNBT(Capability<IAgeData> capability, IAgeData instance, Direction side, INBT nbt) {
        // The cast assumes a compound tag, as writeNBT produces; any other tag type throws
        // ClassCastException.
        CompoundNBT tag = (CompoundNBT) nbt;
        instance.setStartingAge(tag.func_74762_e("StartingAge"));
        instance.setBirthTimestamp(tag.func_74763_f("BirthTimestamp"));
    }
}
