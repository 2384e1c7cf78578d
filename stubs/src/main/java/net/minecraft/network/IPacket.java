// Stand-in for Minecraft 1.16.5: net.minecraft.network.IPacket.
package net.minecraft.network;

import java.io.IOException;

/** A packet the game sends; T is the handler on the receiving side. */
public interface IPacket<T> {
    void func_148837_a(PacketBuffer buffer) throws IOException;

    void func_148840_b(PacketBuffer buffer) throws IOException;

    void func_148833_a(T handler);
}
