/*
 * Server-to-client message that lists race ids and, on arrival, opens the race picker screen with
 * them. The no-arg constructor fills the list from RaceRegistry. Encode writes a count and then
 * each id, and decode rebuilds a new list in that same order before handle passes it to the client
 * screen.
 */
package net.Jalverix.zitoenpiece.network.race;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.RacePickerScreen;
import net.Jalverix.zitoenpiece.data.race.RaceRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenRacePickerPacket {

    private final List<ResourceLocation> races;

    public SOpenRacePickerPacket() {
        this.races = new ArrayList<>();
        // no-arg form sends every registered race
        for (RaceRegistry.Race r : RaceRegistry.getAll()) {
            races.add(r.getId());
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so changes made to it before encoding are
     * what gets sent.
     */
    public SOpenRacePickerPacket(List<ResourceLocation> races) {
        this.races = races;
    }

    public List<ResourceLocation> getRaces() {
        return races;
    }

    public static void encode(SOpenRacePickerPacket pkt, PacketBuffer buf) {
        // The count goes first so decode knows how many ids to read; an empty list sends just a
        // zero.
        buf.func_150787_b(pkt.races.size());
        for (ResourceLocation r : pkt.races) {
            buf.func_192572_a(r);
        }
    }

    public static SOpenRacePickerPacket decode(PacketBuffer buf) {
        int size = buf.func_150792_a();
        List<ResourceLocation> races = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            races.add(buf.func_192575_l());
        }
        return new SOpenRacePickerPacket(races);
    }

    public static void handle(SOpenRacePickerPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the nested supplier only on the client, so ClientHandler and its
        // screen classes are never touched on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.open(pkt)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        @OnlyIn(Dist.CLIENT)
        private static void open(SOpenRacePickerPacket pkt) {
            Minecraft.func_71410_x()
                    .func_147108_a(new RacePickerScreen(null, pkt.getRaces()));
        }
    }
}
