/*
 * Turns a clash state into a compound tag and back, using the keys IsClashing and ClashTimer for
 * the flag and the countdown.
 */
package net.Jalverix.zitoenpiece.capabilities.hakiclash;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;

class ClashStateStorage implements Capability.IStorage<IClashState> {
    @Nullable
    @Override
    public INBT writeNBT(Capability<IClashState> capability, IClashState instance, Direction side) {
        CompoundNBT tag = new CompoundNBT();
        if (instance == null) return tag; // never return null
        tag.func_74757_a("IsClashing", instance.isClashing());
        tag.func_74768_a("ClashTimer", instance.getClashTimer());
        return tag;
    }

    @Override
    public void readNBT(Capability<IClashState> capability, IClashState instance, Direction side, INBT nbt) {
        // A non-compound tag or a null instance leaves the state as it was.
        if (!(nbt instanceof CompoundNBT) || instance == null) return;
        CompoundNBT tag = (CompoundNBT) nbt;
        instance.setClashing(tag.func_74767_n("IsClashing"));
        // setClashTimer recomputes the flag from the timer, so it overrides the flag read above; a
        // stored timer of 0 with IsClashing true loads as not clashing.
        instance.setClashTimer(tag.func_74762_e("ClashTimer"));
    }
}
