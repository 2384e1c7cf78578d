/*
 * Contract for a player's last name, whether one has been assigned, and conversion to and from an
 * NBT compound.
 */
package net.Jalverix.zitoenpiece.data.lastname;

import net.minecraft.nbt.CompoundNBT;

public interface ILastNameData {
    String getLastName();

    void setLastName(String name);

    boolean isAssigned();

    void setAssigned(boolean assigned);

    CompoundNBT serializeNBT();

    void deserializeNBT(CompoundNBT nbt);
}
