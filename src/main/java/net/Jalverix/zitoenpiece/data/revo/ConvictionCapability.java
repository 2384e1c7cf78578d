/*
 * Registers the IConvictionData capability with Forge and provides a lookup for a player's data.
 * Its storage casts each instance to ConvictionData and delegates to that class's NBT methods, and
 * the default factory is ConvictionData::new.
 */
package net.Jalverix.zitoenpiece.data.revo;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class ConvictionCapability {

    /**
     * Stays null until Forge injects the registered capability, so lookups only work after
     * register has run.
     */
    @CapabilityInject(IConvictionData.class)
    public static final Capability<IConvictionData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IConvictionData.class, new Capability.IStorage<IConvictionData>() {
            @Override
            public INBT writeNBT(Capability<IConvictionData> capability, IConvictionData instance, Direction side) {
                return ((ConvictionData) instance).serializeNBT();
            }

            @Override
            public void readNBT(Capability<IConvictionData> capability, IConvictionData instance, Direction side, INBT nbt) {
                // Tags other than CompoundNBT are ignored, leaving the instance unchanged.
                if (nbt instanceof CompoundNBT) {
                    ((ConvictionData) instance).deserializeNBT((CompoundNBT) nbt);
                }
            }
        }, ConvictionData::new);
    }

    public static IConvictionData get(PlayerEntity player) {
        // The fallback is built on every call; when the player lacks the capability, changes made
        // to it are not kept anywhere.
        return player.getCapability(INSTANCE).orElse(new ConvictionData());
    }
}
