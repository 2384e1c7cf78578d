/*
 * Attaches a dossier of collected intel to players as a Forge capability and converts it to and
 * from NBT. register installs storage callbacks and a DossierData factory with the capability
 * manager. Each provider instance holds its own DossierData and hands it out only for CAPABILITY.
 * The storage callbacks and the provider's serializeNBT and deserializeNBT all go through the
 * shared serialize and deserialize helpers, which turn the entry collection into an "Entries" list
 * of DossierEntry compounds. The provider nests that compound under a "Dossier" key, while the
 * storage callbacks read and write it without that wrapper.
 */
package net.Jalverix.zitoenpiece.data.dossier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class DossierCapability implements ICapabilitySerializable<CompoundNBT> {

    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "dossier");

    @CapabilityInject(IDossierData.class)
    public static Capability<IDossierData> CAPABILITY = null;

    /**
     * The supplier runs only when the optional is first resolved, so each provider ends up with
     * its own data object.
     */
    private final LazyOptional<IDossierData> instance = LazyOptional.of(DossierData::new);

    public static void register() {
        CapabilityManager.INSTANCE.register(IDossierData.class,
            new Capability.IStorage<IDossierData>() {
                @Nullable
                @Override
                public INBT writeNBT(Capability<IDossierData> capability, IDossierData instance, Direction side) {
                    return serialize(instance);
                }

                @Override
                public void readNBT(Capability<IDossierData> capability, IDossierData instance, Direction side, INBT nbt) {
                    // Tags that are not compounds are ignored, leaving the instance as it was.
                    if (nbt instanceof CompoundNBT) {
                        deserialize(instance, (CompoundNBT) nbt);
                    }
                }
            },
            DossierData::new);
    }

    @Nullable
    public static IDossierData get(Entity entity) {
        if (entity instanceof PlayerEntity) {
            return entity.getCapability(CAPABILITY).orElse(null);
        }
        return null;
    }

    private static CompoundNBT serialize(IDossierData data) {
        CompoundNBT nbt = new CompoundNBT();
        ListNBT entryList = new ListNBT();

        for (DossierEntry entry : data.getAllEntries()) {
            entryList.add(entry.serializeNBT());
        }

        nbt.func_218657_a("Entries", entryList);
        return nbt;
    }

    private static void deserialize(IDossierData data, CompoundNBT nbt) {
        // Only DossierData exposes its backing map, so other IDossierData implementations are left
        // unchanged.
        if (!(data instanceof DossierData)) return;
        DossierData dd = (DossierData) data;
        // Clearing first makes a load replace the current entries instead of merging with them.
        // Entries that fail to parse are skipped, and a repeated target UUID keeps the later
        // entry.
        dd.getEntriesMap().clear();

        ListNBT entryList = nbt.func_150295_c("Entries", 10);
        for (int i = 0; i < entryList.size(); i++) {
            DossierEntry entry = DossierEntry.deserializeNBT(entryList.func_150305_b(i));
            if (entry != null) {
                dd.getEntriesMap().put(entry.getTargetUUID(), entry);
            }
        }
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        return cap == CAPABILITY ? instance.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        instance.ifPresent(data -> {
            CompoundNBT inner = serialize(data);
            nbt.func_218657_a("Dossier", inner);
        });
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        instance.ifPresent(data -> {
            if (nbt.func_74764_b("Dossier")) {
                deserialize(data, nbt.func_74775_l("Dossier"));
            }
        });
    }
}
