/*
 * Holds the injected trait capability handle and registers ITraitData with Forge, using the nested
 * Storage and TraitData::new as the factory. get looks up an entity's instance, and Storage writes
 * the trait under the "Trait" key as its enum constant name.
 */
package net.Jalverix.zitoenpiece.data.traits;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

/**
 * Registers and accesses the Trait capability ({@link ITraitData}).
 */
public final class TraitCapability {

    /**
     * Forge fills this field once the capability is registered, so it stays null until then.
     */
    @CapabilityInject(ITraitData.class)
    public static Capability<ITraitData> TRAIT_CAPABILITY = null;

    private TraitCapability() {}

    /**
     * Registers the capability type with Forge.
     */
    public static void register() {
        // Fresh entities get an empty TraitData from the factory, and the Storage given here is
        // the one TraitProvider uses for saving and loading.
        CapabilityManager.INSTANCE.register(
                ITraitData.class,
                new Storage(),
                TraitData::new
        );
    }

    /**
     * Safely retrieves a player's trait capability.
     */
    public static ITraitData get(LivingEntity entity) {
        if (entity == null) return null;
        // Entities without the capability yield null rather than an empty optional, so callers
        // must check for null.
        return entity.getCapability(TRAIT_CAPABILITY).orElse(null);
    }

    /**
     * Storage implementation for trait capability data.
     * Saves/loads the trait's enum name to NBT.
     */
    public static class Storage implements Capability.IStorage<ITraitData> {

        @Override
        public INBT writeNBT(Capability<ITraitData> capability,
                             ITraitData instance,
                             Direction side) {

            CompoundNBT tag = new CompoundNBT();

            // A missing instance or an unset trait saves as an empty compound, which readNBT later
            // skips and leaves the trait unset.
            if (instance == null || !instance.hasTrait()) {
                return tag;
            }

            Trait trait = instance.getTrait();
            if (trait != null) {
                // The constant name is stored, e.g. BIG_EATER, not "Big Eater". Renaming a
                // constant breaks saved data, but display names can change freely.
                tag.func_74778_a("Trait", trait.name());
            }

            return tag;
        }

        @Override
        public void readNBT(Capability<ITraitData> capability,
                            ITraitData instance,
                            Direction side,
                            INBT nbt) {

            // Any other tag type, or a missing instance, is ignored without changing anything.
            if (!(nbt instanceof CompoundNBT) || instance == null) {
                return;
            }

            CompoundNBT tag = (CompoundNBT) nbt;

            if (tag.func_74764_b("Trait")) {
                String name = tag.func_74779_i("Trait");
                try {
                    // valueOf matches constant names exactly, so an unknown or renamed name throws
                    // and the instance keeps its previous trait.
                    Trait trait = Trait.valueOf(name);
                    instance.setTrait(trait);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }
}
