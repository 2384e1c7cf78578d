package net.Jalverix.zitoenpiece.network.impeldown;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.network.SnitchScreenClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server → Client packet that opens the snitch screen.
 *
 * <p>Carries the crew members the prisoner can snitch on: their UUIDs and, at the same index,
 * their usernames.
 */
public class SOpenSnitchScreenPacket {

    private final List<UUID> members;
    private final List<String> usernames;

    public SOpenSnitchScreenPacket(List<UUID> members, List<String> usernames) {
        this.members = members;
        this.usernames = usernames;
    }

    /**
     * Written in the order decode reads it: the count, then each UUID with its username.
     */
    public static void encode(SOpenSnitchScreenPacket msg, PacketBuffer buf) {
        int count = Math.min(msg.members.size(), msg.usernames.size());
        buf.writeInt(count);
        for (int i = 0; i < count; i++) {
            buf.func_179252_a(msg.members.get(i));
            buf.func_180714_a(msg.usernames.get(i));
        }
    }

    public static SOpenSnitchScreenPacket decode(PacketBuffer buf) {
        int count = buf.readInt();
        List<UUID> members = new ArrayList<>();
        List<String> usernames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            members.add(buf.func_179253_g());
            usernames.add(buf.func_150789_c(Short.MAX_VALUE));
        }
        return new SOpenSnitchScreenPacket(members, usernames);
    }

    public static void handle(SOpenSnitchScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        SnitchScreenClientHandler.open(msg.members, msg.usernames)));
        ctx.get().setPacketHandled(true);
    }
}
