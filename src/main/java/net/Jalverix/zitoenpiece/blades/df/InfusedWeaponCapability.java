/*
 * Registers the IInfusedWeaponData capability with InfusedWeaponData as its default instance and
 * defines how its fields map to and from a CompoundNBT. writeNBT stores each field under a fixed
 * key, leaving out null values and an empty acceptance map. readNBT sets every field, using null,
 * empty or false defaults when a key is missing, so no stale value survives a load. It also
 * accepts older tags: OwnerUUID and OwnerName stand in for the holder keys, and a single
 * Acceptance number becomes a one-entry map for the holder. Because only the current keys are
 * written, a load followed by a save leaves only the current layout.
 */
package net.Jalverix.zitoenpiece.blades.df;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class InfusedWeaponCapability {
    
    /**
     * Forge fills this in when the capability is registered; it stays null until register has run.
     */
    @CapabilityInject(IInfusedWeaponData.class)
    public static Capability<IInfusedWeaponData> CAPABILITY = null;
    
    /**
     * Pairs the interface with Storage for NBT and with InfusedWeaponData::new as the default
     * factory; this registration is what gives CAPABILITY its value.
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(
            IInfusedWeaponData.class,
            new Storage(),
            InfusedWeaponData::new
        );
    }
    
    public static class Storage implements Capability.IStorage<IInfusedWeaponData> {
        
        // Current NBT tags
        private static final String TAG_INFUSED_FRUIT = "InfusedFruit";
        private static final String TAG_HOLDER_UUID = "HolderUUID";
        private static final String TAG_HOLDER_NAME = "HolderName";
        private static final String TAG_ACCEPTANCE_MAP = "AcceptanceMap";
        private static final String TAG_ACCEPTANCE_ENTRY_UUID = "UUID";
        private static final String TAG_ACCEPTANCE_ENTRY_VALUE = "Value";
        private static final String TAG_HYBRID_MODE = "HybridModeActive";
        private static final String TAG_GUARD_POINT = "GuardPointActive";
        private static final String TAG_SUMMONED_ENTITY = "SummonedEntityUUID";
        private static final String TAG_DROP_TIMESTAMP = "DropTimestamp";
        private static final String TAG_COMPATIBILITY_ROLLED = "CompatibilityRolled";
        private static final String TAG_COMPATIBLE_FRUIT = "CompatibleFruit";

        // Legacy tags, only read for migration
        private static final String TAG_LEGACY_OWNER_UUID = "OwnerUUID";
        private static final String TAG_LEGACY_OWNER_NAME = "OwnerName";
        private static final String TAG_LEGACY_ACCEPTANCE = "Acceptance";
        
        @Override
        @Nullable
        public INBT writeNBT(Capability<IInfusedWeaponData> capability, 
                            IInfusedWeaponData instance, Direction side) {
            CompoundNBT nbt = new CompoundNBT();
            
            // A null fruit or a null holder UUID is simply left out, and readNBT turns the missing
            // key back into null.
            if (instance.getInfusedFruit() != null) {
                nbt.func_74778_a(TAG_INFUSED_FRUIT, instance.getInfusedFruit().toString());
            }
            
            // Save current holder data
            if (instance.getCurrentHolderUUID() != null) {
                nbt.func_186854_a(TAG_HOLDER_UUID, instance.getCurrentHolderUUID());
            }
            
            // The holder name is always written, so an empty name round-trips as the empty string.
            nbt.func_74778_a(TAG_HOLDER_NAME, instance.getCurrentHolderName());
            
            // Save full acceptance map
            Map<UUID, Integer> acceptanceMap = instance.getAllAcceptance();
            // Each entry becomes a compound holding UUID and Value inside a list; an empty map
            // writes no tag, and readNBT loads that as an empty map.
            if (!acceptanceMap.isEmpty()) {
                ListNBT acceptanceList = new ListNBT();
                for (Map.Entry<UUID, Integer> entry : acceptanceMap.entrySet()) {
                    CompoundNBT entryNBT = new CompoundNBT();
                    entryNBT.func_186854_a(TAG_ACCEPTANCE_ENTRY_UUID, entry.getKey());
                    entryNBT.func_74768_a(TAG_ACCEPTANCE_ENTRY_VALUE, entry.getValue());
                    acceptanceList.add(entryNBT);
                }
                nbt.func_218657_a(TAG_ACCEPTANCE_MAP, acceptanceList);
            }
            
            // Booleans and the drop timestamp are always written, so false and 0 are stored
            // explicitly.
            nbt.func_74757_a(TAG_HYBRID_MODE, instance.isHybridModeActive());
            nbt.func_74757_a(TAG_GUARD_POINT, instance.isGuardPointActive());
            if (instance.getSummonedEntityUUID() != null) {
                nbt.func_186854_a(TAG_SUMMONED_ENTITY, instance.getSummonedEntityUUID());
            }
            nbt.func_74772_a(TAG_DROP_TIMESTAMP, instance.getDropTimestamp());
            nbt.func_74757_a(TAG_COMPATIBILITY_ROLLED, instance.isCompatibilityRolled());
            if (instance.getCompatibleFruit() != null) {
                nbt.func_74778_a(TAG_COMPATIBLE_FRUIT, instance.getCompatibleFruit().toString());
            }
            
            return nbt;
        }
        
        @Override
        public void readNBT(Capability<IInfusedWeaponData> capability,
                           IInfusedWeaponData instance, Direction side, INBT inbt) {
            // Anything other than a compound is ignored and leaves the instance unchanged.
            if (!(inbt instanceof CompoundNBT)) return;
            
            CompoundNBT nbt = (CompoundNBT) inbt;
            
            if (nbt.func_74764_b(TAG_INFUSED_FRUIT)) {
                instance.setInfusedFruit(
                    new ResourceLocation(nbt.func_74779_i(TAG_INFUSED_FRUIT))
                );
            } else {
                instance.setInfusedFruit(null);
            }
            
            // Load current holder (with migration from old OwnerUUID tag)
            if (nbt.func_186855_b(TAG_HOLDER_UUID)) {
                // HolderUUID takes priority over the older OwnerUUID when both exist; with
                // neither, the holder becomes null.
                instance.setCurrentHolderUUID(nbt.func_186857_a(TAG_HOLDER_UUID));
            } else if (nbt.func_186855_b(TAG_LEGACY_OWNER_UUID)) {
                instance.setCurrentHolderUUID(nbt.func_186857_a(TAG_LEGACY_OWNER_UUID));
            } else {
                instance.setCurrentHolderUUID(null);
            }
            
            if (nbt.func_74764_b(TAG_HOLDER_NAME)) {
                instance.setCurrentHolderName(nbt.func_74779_i(TAG_HOLDER_NAME));
            } else if (nbt.func_74764_b(TAG_LEGACY_OWNER_NAME)) {
                instance.setCurrentHolderName(nbt.func_74779_i(TAG_LEGACY_OWNER_NAME));
            } else {
                instance.setCurrentHolderName("");
            }
            
            // Load acceptance map (with migration from old Acceptance int)
            Map<UUID, Integer> acceptanceMap = new HashMap<>();
            // The map is read only if the tag has list type, and its elements only as compounds;
            // entries without a UUID are skipped, and a repeated UUID keeps the last value.
            if (nbt.func_150297_b(TAG_ACCEPTANCE_MAP, 9)) {
                ListNBT acceptanceList = nbt.func_150295_c(TAG_ACCEPTANCE_MAP, 10);
                for (int i = 0; i < acceptanceList.size(); i++) {
                    CompoundNBT entryNBT = acceptanceList.func_150305_b(i);
                    if (entryNBT.func_186855_b(TAG_ACCEPTANCE_ENTRY_UUID)) {
                        UUID uuid = entryNBT.func_186857_a(TAG_ACCEPTANCE_ENTRY_UUID);
                        int value = entryNBT.func_74762_e(TAG_ACCEPTANCE_ENTRY_VALUE);
                        acceptanceMap.put(uuid, value);
                    }
                }
            } else if (nbt.func_74764_b(TAG_LEGACY_ACCEPTANCE)) {
                // Migrate old single-int acceptance to new map
                int legacyAcceptance = nbt.func_74762_e(TAG_LEGACY_ACCEPTANCE);
                // Depends on the holder having been loaded above: Acceptance 5 with OwnerUUID X
                // gives the map {X: 5}, while a value of 0 or a missing holder gives an empty map.
                UUID holder = instance.getCurrentHolderUUID();
                if (holder != null && legacyAcceptance > 0) {
                    acceptanceMap.put(holder, legacyAcceptance);
                }
            }
            // The loaded map replaces the whole acceptance state rather than merging into it.
            instance.setAllAcceptance(acceptanceMap);
            
            // Missing keys read back as false and 0 through the NBT getters, matching what
            // writeNBT would have stored for a fresh instance.
            instance.setHybridModeActive(nbt.func_74767_n(TAG_HYBRID_MODE));
            instance.setGuardPointActive(nbt.func_74767_n(TAG_GUARD_POINT));
            if (nbt.func_186855_b(TAG_SUMMONED_ENTITY)) {
                instance.setSummonedEntityUUID(nbt.func_186857_a(TAG_SUMMONED_ENTITY));
            } else {
                instance.setSummonedEntityUUID(null);
            }
            instance.setDropTimestamp(nbt.func_74763_f(TAG_DROP_TIMESTAMP));
            instance.setCompatibilityRolled(nbt.func_74767_n(TAG_COMPATIBILITY_ROLLED));
            // A missing compatible fruit resets it to null, mirroring the omission in writeNBT.
            if (nbt.func_74764_b(TAG_COMPATIBLE_FRUIT)) {
                instance.setCompatibleFruit(
                    new ResourceLocation(nbt.func_74779_i(TAG_COMPATIBLE_FRUIT))
                );
            } else {
                instance.setCompatibleFruit(null);
            }
        }
    }
}
