/*
 * Holds one nullable mob registry id as a player's disguise, where null means not disguised, and
 * converts it to and from a compound with an optional "Disguise" string.
 */
package net.Jalverix.zitoenpiece.data.disguise;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

public class DisguiseData implements IDisguiseData, INBTSerializable<CompoundNBT> {

    private ResourceLocation disguise = null;

    @Nullable
    @Override
    public ResourceLocation getDisguise() {
        return disguise;
    }

    @Override
    public void setDisguise(@Nullable ResourceLocation entityId) {
        this.disguise = entityId;
    }

    @Override
    public boolean isDisguised() {
        return disguise != null;
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        // The key is written only when disguised, so an undisguised player saves an empty
        // compound.
        if (disguise != null) nbt.func_74778_a("Disguise", disguise.toString());
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // A missing key reads back as null, so a save and load round trip keeps the undisguised
        // state.
        disguise = nbt.func_74764_b("Disguise")
                ? ResourceLocation.func_208304_a(nbt.func_74779_i("Disguise"))
                : null;
    }
}
