// Stand-in for Minecraft 1.16.5: net.minecraft.network.datasync.IDataSerializer.
package net.minecraft.network.datasync;

import net.minecraft.network.PacketBuffer;

public interface IDataSerializer<T> {
    void func_187160_a(PacketBuffer buffer, T value);

    T func_187159_a(PacketBuffer buffer);

    default DataParameter<T> func_187161_a(int id) {
        return new DataParameter<>(id, this);
    }

    T func_192717_a(T value);
}
