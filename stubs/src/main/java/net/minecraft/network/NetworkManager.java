// Stand-in for Minecraft 1.16.5: net.minecraft.network.NetworkManager.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

/** A connection: here it keeps the packets sent through it. */
public class NetworkManager {
    private final List<IPacket<?>> sentPackets = new ArrayList<>();

    public void func_179290_a(IPacket<?> packet) {
        sentPackets.add(packet);
    }

    /** The packets sent so far. */
    public List<IPacket<?>> getSentPackets() {
        return sentPackets;
    }

    public boolean func_150724_d() {
        return true;
    }
}
