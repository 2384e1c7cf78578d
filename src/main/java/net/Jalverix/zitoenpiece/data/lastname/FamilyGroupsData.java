/*
 * Keeps, per world save, a map from each last name to the set of player UUIDs that carry it. get
 * fetches or creates the shared instance from the server's saved-data storage, passing the
 * constructor as factory and DATA_NAME as key. addMember grows the map, and the two overridden
 * methods write it as an NBT list under "Families" and rebuild it from that list. Only server
 * worlds yield an instance.
 */
package net.Jalverix.zitoenpiece.data.lastname;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class FamilyGroupsData extends WorldSavedData {

    public static final String DATA_NAME = "FamilyGroupsData";

    /**
     * Keys are last names exactly as given; each value is a HashSet, so adding the same player
     * twice leaves a single entry.
     */
    private final Map<String, Set<UUID>> families = new HashMap<>();

    public FamilyGroupsData() {
        super(DATA_NAME);
    }

    public static FamilyGroupsData get(World world) {
        // Client worlds get null, so callers must check before use.
        if (!(world instanceof ServerWorld)) return null;
        ServerWorld sw = (ServerWorld) world;
        return sw.func_73046_m().func_241755_D_().func_217481_x().func_215752_a(FamilyGroupsData::new, DATA_NAME);
    }

    public void addMember(String lastName, UUID playerId) {
        families.computeIfAbsent(lastName, k -> new HashSet<>()).add(playerId);
        this.func_76185_a();
    }

    public Set<UUID> getMembers(String lastName) {
        // An unknown name gives an empty set rather than null.
        return families.getOrDefault(lastName, Collections.emptySet());
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (Map.Entry<String, Set<UUID>> entry : families.entrySet()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("LastName", entry.getKey());
            ListNBT uuidList = new ListNBT();
            for (UUID id : entry.getValue()) {
                uuidList.add(StringNBT.func_229705_a_(id.toString()));
            }
            tag.func_218657_a("Members", uuidList);
            list.add(tag);
        }
        nbt.func_218657_a("Families", list);
        return nbt;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clearing first makes loading replace the map instead of merging into it; a malformed
        // UUID string makes UUID.fromString throw.
        families.clear();
        ListNBT list = nbt.func_150295_c("Families", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT tag = list.func_150305_b(i);
            String lastName = tag.func_74779_i("LastName");
            ListNBT uuidList = tag.func_150295_c("Members", 8);
            Set<UUID> members = new HashSet<>();
            for (int j = 0; j < uuidList.size(); j++) {
                members.add(UUID.fromString(uuidList.func_150307_f(j)));
            }
            families.put(lastName, members);
        }
    }
}
