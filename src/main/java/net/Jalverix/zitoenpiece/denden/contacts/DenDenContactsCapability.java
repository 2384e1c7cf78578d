/*
 * Registers the contacts capability with Forge and provides lookups for it on any entity. Forge
 * fills CAPABILITY through @CapabilityInject once register() has run. Until then the field is
 * null, and DenDenContactsProvider returns empty for every request. get returns the entity's
 * LazyOptional, and getNow unwraps it to the instance or to null.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.util.LazyOptional;

public class DenDenContactsCapability {
    
    @CapabilityInject(IDenDenContacts.class)
    public static Capability<IDenDenContacts> CAPABILITY = null;
    
    public static void register() {
        CapabilityManager.INSTANCE.register(IDenDenContacts.class, new Capability.IStorage<IDenDenContacts>() {
            @Nullable
            @Override public INBT writeNBT(Capability<IDenDenContacts> cap, IDenDenContacts instance, Direction side) { return instance.saveNBT(); }
            @Override public void readNBT(Capability<IDenDenContacts> cap, IDenDenContacts instance, Direction side, INBT nbt) {
                // Tags other than CompoundNBT are ignored, so the instance keeps whatever state it
                // already had.
                if (nbt instanceof CompoundNBT) instance.loadNBT((CompoundNBT) nbt);
            }
        }, DenDenContacts::new);
    }
    
    public static LazyOptional<IDenDenContacts> get(Entity entity) { return entity.getCapability(CAPABILITY); }
    
    @Nullable
    public static IDenDenContacts getNow(Entity entity) { return get(entity).orElse(null); }
}
