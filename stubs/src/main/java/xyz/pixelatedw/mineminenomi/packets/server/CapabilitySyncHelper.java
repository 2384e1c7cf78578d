// Stand-in for the base mod: applies a capability synced from the server to the client copy of an entity.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.capabilities.Capability;

public class CapabilitySyncHelper {
    /** Writes the data into the capability of the entity with this id in the client world, if both exist. */
    public static <T> void apply(int entityId, Capability<T> capability, CompoundNBT data) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71441_e == null || capability == null || data == null)
            return;
        Entity entity = minecraft.field_71441_e.func_73045_a(entityId);
        if (entity == null)
            return;
        T instance = entity.getCapability(capability, null).orElse(null);
        if (instance != null)
            capability.getStorage().readNBT(capability, instance, null, data);
    }

    public static <T> CompoundNBT write(Capability<T> capability, T instance) {
        if (capability == null || instance == null)
            return new CompoundNBT();
        return (CompoundNBT) capability.getStorage().writeNBT(capability, instance, null);
    }
}
