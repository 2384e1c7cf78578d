/*
 * Writes a trait to NBT under the "TraitId" key as its enum constant name, and reads it back.
 * Non-compound tags, a missing key and unknown names all leave the instance unchanged.
 */
package net.Jalverix.zitoenpiece.data.traits;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;

/**
 * NBT storage for player traits.
 */
public class TraitStorage implements Capability.IStorage<ITraitData> {

    private static final String KEY_TRAIT = "TraitId";

    @Override
    public INBT writeNBT(Capability<ITraitData> capability, ITraitData instance, Direction side) {
        CompoundNBT tag = new CompoundNBT();

        // With no trait the result is an empty compound, so reading it back sets nothing.
        if (instance.hasTrait()) {
            tag.func_74778_a(KEY_TRAIT, instance.getTrait().name());
        }

        return tag;
    }

    @Override
    public void readNBT(Capability<ITraitData> capability,
                        ITraitData instance,
                        Direction side,
                        INBT nbt) {

        // Any other tag type is ignored outright.
        if (!(nbt instanceof CompoundNBT)) return;

        CompoundNBT tag = (CompoundNBT) nbt;

        if (tag.func_74764_b(KEY_TRAIT)) {
            String name = tag.func_74779_i(KEY_TRAIT);
            try {
                // For example, "LAZY" resolves to LAZY, while "Lazy" throws because valueOf
                // matches constant names exactly.
                Trait trait = Trait.valueOf(name);
                instance.setTrait(trait);
            } catch (IllegalArgumentException ignored) {
                // unknown trait name, leave the trait unset
            }
        }
    }
}
