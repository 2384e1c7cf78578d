/*
 * A capability provider that keeps one JalverixKnockdown object, answers only the knockdown
 * capability key, and sends save and load straight to that object's own NBT methods.
 */
package net.Jalverix.zitoenpiece.data.entity.knockdown;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds a single {@link JalverixKnockdown} and exposes it under
 * {@link JalverixKnockdownCapability#INSTANCE}.
 */
public class JalverixKnockdownProvider implements ICapabilitySerializable<CompoundNBT> {

   private final IJalverixKnockdown instance = new JalverixKnockdown();
   /**
    * The lazy optional always resolves to the same instance, so readers and the serializer share
    * one state.
    */
   private final LazyOptional<IJalverixKnockdown> optional = LazyOptional.of(() -> instance);

   @Override
   public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
      // The direction is never looked at; any capability other than the knockdown one yields
      // empty.
      return cap == JalverixKnockdownCapability.INSTANCE ? optional.cast() : LazyOptional.empty();
   }

   @Override
   public CompoundNBT serializeNBT() {
      return instance.serializeNBT();
   }

   @Override
   public void deserializeNBT(CompoundNBT nbt) {
      // Loading fills the existing object in place, so optionals already handed out still point at
      // live data.
      instance.deserializeNBT(nbt);
   }
}
