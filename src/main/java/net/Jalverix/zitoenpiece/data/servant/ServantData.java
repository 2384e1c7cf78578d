/*
 * Holds a player's servants in an ArrayList and saves them as a Servants list of compound tags,
 * one per record with an Id and a Name. ServantCapability's storage and Provider call serializeNBT
 * and deserializeNBT, and its clone handler writes straight into the list that getServants
 * returns.
 */
package net.Jalverix.zitoenpiece.data.servant;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Servant pool with NBT serialization.
 */
public class ServantData implements IServantData, INBTSerializable<CompoundNBT> {

    private final List<ServantRecord> servants = new ArrayList<>();

    @Override
    public List<ServantRecord> getServants() {
        // Returns the backing list itself, not a copy, so edits made by callers change the stored
        // servants.
        return servants;
    }

    @Override
    public ServantRecord addServant(String name) {
        ServantRecord record = new ServantRecord(UUID.randomUUID(), name);
        servants.add(record);
        return record;
    }

    @Override
    public void removeServant(UUID id) {
        // Drops every match, and an unknown id leaves the list unchanged.
        servants.removeIf(r -> r.id.equals(id));
    }

    @Override
    public ServantRecord getServant(UUID id) {
        for (ServantRecord r : servants) {
            if (r.id.equals(id)) return r;
        }
        return null;
    }

    @Override
    public int getServantCount() {
        return servants.size();
    }

    @Override
    public void clearServants() {
        servants.clear();
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        ListNBT list = new ListNBT();
        for (ServantRecord r : servants) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_186854_a("Id", r.id);
            tag.func_74778_a("Name", r.name);
            list.add(tag);
        }
        nbt.func_218657_a("Servants", list);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Clearing first makes a load replace the pool rather than add to it. Entries that fail
        // the Id check are skipped, and the order follows the saved list.
        servants.clear();
        ListNBT list = nbt.func_150295_c("Servants", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT tag = list.func_150305_b(i);
            if (tag.func_186855_b("Id")) {
                servants.add(new ServantRecord(
                        tag.func_186857_a("Id"),
                        tag.func_74779_i("Name")));
            }
        }
    }
}
