/*
 * Registers the IContributionData capability with Forge, using ContributionData both as the
 * factory and as the NBT format, and gives a lookup that never returns null. The storage casts
 * each instance to ContributionData and delegates to its serializeNBT and deserializeNBT methods.
 * get returns the player's attached data, or a fresh default object when none is attached.
 */
package net.Jalverix.zitoenpiece.data.navy;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class ContributionCapability {

    @CapabilityInject(IContributionData.class)
    public static final Capability<IContributionData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IContributionData.class, new Capability.IStorage<IContributionData>() {
            @Override
            public INBT writeNBT(Capability<IContributionData> cap, IContributionData inst, Direction side) {
                // The cast means any IContributionData that is not a ContributionData throws
                // ClassCastException here.
                return ((ContributionData) inst).serializeNBT();
            }

            @Override
            public void readNBT(Capability<IContributionData> cap, IContributionData inst, Direction side, INBT nbt) {
                // A tag that is not a compound is ignored, leaving the instance at its defaults.
                if (nbt instanceof CompoundNBT) {
                    ((ContributionData) inst).deserializeNBT((CompoundNBT) nbt);
                }
            }
        }, ContributionData::new);
    }

    public static IContributionData get(PlayerEntity player) {
        // The fallback is a new object referenced nowhere else, so changes made to it do not
        // persist on the player.
        return player.getCapability(INSTANCE).orElse(new ContributionData());
    }
}
