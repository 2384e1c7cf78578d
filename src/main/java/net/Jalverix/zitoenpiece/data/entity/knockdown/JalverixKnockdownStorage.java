/*
 * Connects the knockdown capability to Forge's NBT storage hook, handing both directions to the
 * instance's own serializeNBT and deserializeNBT, so the saved format is defined by the
 * implementation.
 */
package net.Jalverix.zitoenpiece.data.entity.knockdown;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;

public class JalverixKnockdownStorage implements Capability.IStorage<IJalverixKnockdown> {

   @Override
   public INBT writeNBT(Capability<IJalverixKnockdown> capability, IJalverixKnockdown instance, Direction side) {
      return instance.serializeNBT();
   }

   @Override
   public void readNBT(Capability<IJalverixKnockdown> capability, IJalverixKnockdown instance, Direction side, INBT nbt) {
      // Only a CompoundNBT is accepted here; a tag of any other type fails the cast.
      instance.deserializeNBT((CompoundNBT)nbt);
   }
}
