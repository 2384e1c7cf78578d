// Stand-in for the base mod's answer to COpenCrewScreenPacket: the crew's details screen, opened with the crew.
package xyz.pixelatedw.mineminenomi.packets.server.ui;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen;

public class SOpenCrewScreenPacket {
    private CompoundNBT crew;

    public SOpenCrewScreenPacket() {
    }

    public SOpenCrewScreenPacket(Crew crew) {
        this.crew = crew.write();
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_150786_a(this.crew);
    }

    public static SOpenCrewScreenPacket decode(PacketBuffer buffer) {
        SOpenCrewScreenPacket msg = new SOpenCrewScreenPacket();
        msg.crew = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SOpenCrewScreenPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> Minecraft.func_71410_x().func_147108_a(new CrewDetailsScreen(Crew.from(message.crew))));
        ctx.get().setPacketHandled(true);
    }
}
