/*
 * Registers the Beastkeeper capability with Forge. Its storage hands NBT straight to the
 * instance's write and read, and BeastkeeperData::new serves as the default factory. get fetches a
 * player's instance and stamps the player on it as owner, because the owner is not saved.
 */
package net.Jalverix.zitoenpiece.capabilities.beastkeeper;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class BeastkeeperDataCapability {

    /**
     * Forge fills this field once the capability is registered; before that it is null.
     */
    @CapabilityInject(IBeastkeeperData.class)
    public static Capability<IBeastkeeperData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IBeastkeeperData.class, new Capability.IStorage<IBeastkeeperData>() {
            @Nullable
            @Override
            public INBT writeNBT(Capability<IBeastkeeperData> capability, IBeastkeeperData instance, Direction side) {
                return instance.write();
            }

            @Override
            public void readNBT(Capability<IBeastkeeperData> capability, IBeastkeeperData instance, Direction side, INBT nbt) {
                // Tags that are not compounds are ignored, leaving the instance unchanged.
                if (nbt instanceof CompoundNBT) {
                    instance.read((CompoundNBT) nbt);
                }
            }
        }, BeastkeeperData::new);
    }

    public static IBeastkeeperData get(PlayerEntity player) {
        // A player without the capability gets a fresh, unattached BeastkeeperData, so changes
        // made to it are not kept on that player. The fallback object is built on every call, even
        // when the capability is present.
        IBeastkeeperData data = player.getCapability(INSTANCE, null).orElse(new BeastkeeperData());
        // Set on every lookup because owner is not restored from NBT.
        data.setOwner(player);
        return data;
    }
}
