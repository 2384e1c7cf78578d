package net.Jalverix.zitoenpiece.blades.df;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Provides the IInfusedWeaponData capability for ItemStacks.
 * Uses an IInfusedWeaponData instance bound to the stack as the capability's backend.
 * Also handles one-time migration of legacy data from direct NBT.
 */
public class InfusedWeaponProvider implements ICapabilitySerializable<CompoundNBT> {

    private final ItemStack stack;
    private final IInfusedWeaponData data;
    private final LazyOptional<IInfusedWeaponData> optional;

    public InfusedWeaponProvider(ItemStack stack) {
        this.stack = stack;
        this.data = new InfusedWeaponData(stack);
        // The same data instance is handed out on every lookup until invalidate is called.
        this.optional = LazyOptional.of(() -> data);
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == InfusedWeaponCapability.CAPABILITY) {
            return optional.cast();
        }
        return LazyOptional.empty();
    }

    // Nothing is written to the capability NBT.
    @Override
    public CompoundNBT serializeNBT() {
        // This always writes an empty compound, so a payload saved by this provider is empty when
        // read back and deserializeNBT exits at once. Only payloads in the legacy layout ever
        // reach migration.
        return new CompoundNBT();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        if (nbt == null || nbt.isEmpty()) return;

        // Skip when the stack already holds data in the new format
        if (stack.func_77942_o() && stack.func_77978_p().func_150297_b("JalverixInfusion", 10)) {
            return; // Data already exists in the new format, no migration needed.
        }

        // If not found, attempt to migrate from legacy direct NBT.
        migrateLegacy(nbt);
    }

    /**
     * Migrates any previously-persisted infusion data from legacy NBT
     * into the data backend captured at construction time.
     */
    private void migrateLegacy(CompoundNBT nbt) {
        // Fast-path skip: nothing here means nothing to migrate.
        boolean hasAny = nbt.func_74764_b("InfusedFruit")
            || nbt.func_74764_b("CompatibleFruit")
            || nbt.func_74767_n("CompatibilityRolled")
            || nbt.func_150297_b("AcceptanceMap", 9)
            || nbt.func_186855_b("HolderUUID")
            || nbt.func_186855_b("OwnerUUID");
        // Only these keys start migration. A payload holding nothing but names, flags, a single
        // Acceptance or a timestamp is ignored.
        if (!hasAny) return;

        if (nbt.func_74764_b("InfusedFruit")) {
            data.setInfusedFruit(new ResourceLocation(nbt.func_74779_i("InfusedFruit")));
        }
        // HolderUUID takes priority over OwnerUUID, and HolderName over OwnerName.
        if (nbt.func_186855_b("HolderUUID")) {
            data.setCurrentHolderUUID(nbt.func_186857_a("HolderUUID"));
        } else if (nbt.func_186855_b("OwnerUUID")) {
            data.setCurrentHolderUUID(nbt.func_186857_a("OwnerUUID"));
        }
        if (nbt.func_74764_b("HolderName")) {
            data.setCurrentHolderName(nbt.func_74779_i("HolderName"));
        } else if (nbt.func_74764_b("OwnerName")) {
            data.setCurrentHolderName(nbt.func_74779_i("OwnerName"));
        }

        Map<UUID, Integer> migratedMap = new HashMap<>();
        // A list under AcceptanceMap wins over a single Acceptance value. The single value needs
        // the holder UUID set above, so the holder has to be migrated first.
        if (nbt.func_150297_b("AcceptanceMap", 9)) {
            ListNBT list = nbt.func_150295_c("AcceptanceMap", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundNBT entry = list.func_150305_b(i);
                if (entry.func_186855_b("UUID")) {
                    // Entries without a UUID are dropped, and a missing Value reads as 0.
                    migratedMap.put(entry.func_186857_a("UUID"), entry.func_74762_e("Value"));
                }
            }
        } else if (nbt.func_74764_b("Acceptance")) {
            UUID holder = data.getCurrentHolderUUID();
            int legacy = nbt.func_74762_e("Acceptance");
            // Legacy acceptance of zero or below is not migrated.
            if (holder != null && legacy > 0) {
                migratedMap.put(holder, legacy);
            }
        }
        // An empty map leaves the current acceptance unchanged.
        if (!migratedMap.isEmpty()) {
            data.setAllAcceptance(migratedMap);
        }

        // These flags are only ever set to true here, never cleared.
        if (nbt.func_74767_n("HybridModeActive")) data.setHybridModeActive(true);
        if (nbt.func_74767_n("GuardPointActive")) data.setGuardPointActive(true);
        if (nbt.func_186855_b("SummonedEntityUUID")) {
            data.setSummonedEntityUUID(nbt.func_186857_a("SummonedEntityUUID"));
        }
        // Negative timestamps are not copied.
        if (nbt.func_74764_b("DropTimestamp") && nbt.func_74763_f("DropTimestamp") >= 0L) {
            data.setDropTimestamp(nbt.func_74763_f("DropTimestamp"));
        }

        if (nbt.func_74767_n("CompatibilityRolled")) data.setCompatibilityRolled(true);
        if (nbt.func_74764_b("CompatibleFruit")) {
            data.setCompatibleFruit(new ResourceLocation(nbt.func_74779_i("CompatibleFruit")));
        }
    }

    /** Invalidates the capability's lazy optional. */
    public void invalidate() {
        optional.invalidate();
    }
}
