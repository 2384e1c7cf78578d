/*
 * Holds one player's last name and assigned flag, storing both in an NBT compound under "LastName"
 * and "Assigned".
 */
package net.Jalverix.zitoenpiece.data.lastname;

import net.minecraft.nbt.CompoundNBT;

public class LastNameData implements ILastNameData {

    /**
     * Starts empty and unassigned, which NameFormatter.getFormattedName treats as having no last
     * name.
     */
    private String lastName = "";
    private boolean assigned = false;

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void setLastName(String name) {
        this.lastName = name;
    }

    @Override
    public boolean isAssigned() {
        return assigned;
    }

    @Override
    public void setAssigned(boolean value) {
        this.assigned = value;
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74778_a("LastName", lastName);
        nbt.func_74757_a("Assigned", assigned);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Reads the same two keys written by serializeNBT, replacing both fields.
        this.lastName = nbt.func_74779_i("LastName");
        this.assigned = nbt.func_74767_n("Assigned");
    }
}
