/*
 * Built on the server from TerritoryData. build resolves the main territory for the given id,
 * turns each of its sub-territories into one pipe-separated line, and adds the used and maximum
 * slot counts. The client decodes the packet on its own thread and hands the values to
 * TerritoryCoreScreen.acceptSubTerritories. If the territory or its main cannot be found, an empty
 * roster with 0/0 slots is sent.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.TerritoryCoreScreen;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sub-territory roster plus slot usage for one main territory. Each line is
 * one sub-territory as "name|x, y, z|L<level>|type|cost" (coordinates may be
 * "unknown").
 */
public class SSubTerritoryListPacket {

    /**
     * Core position passed through to the screen together with the roster.
     */
    private final BlockPos pos;
    private final int slotsUsed;
    private final int slotsMax;
    private final List<String> lines;

    public SSubTerritoryListPacket(BlockPos pos, int slotsUsed, int slotsMax, List<String> lines) {
        this.pos = pos;
        this.slotsUsed = slotsUsed;
        this.slotsMax = slotsMax;
        this.lines = lines;
    }

    public static SSubTerritoryListPacket build(ServerWorld world, BlockPos pos, String territoryId) {
        TerritoryData data = TerritoryData.get(world);
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
        List<String> lines = new ArrayList<>();
        if (entry == null) return new SSubTerritoryListPacket(pos, 0, 0, lines);

        // An id that names a sub-territory resolves to its parent, so opening a sub's core shows
        // the whole roster of its main.
        String mainId = entry.isSubTerritory() ? entry.getParentTerritoryId() : territoryId;
        TerritoryData.TerritoryEntry main = data.getTerritory(mainId);
        if (main == null) return new SSubTerritoryListPacket(pos, 0, 0, lines);

        for (TerritoryData.TerritoryEntry sub : data.getSubTerritories(mainId)) {
            BlockPos subPos = sub.getCorePosition();
            String coords = subPos != null
                    ? subPos.func_177958_n() + ", " + subPos.func_177956_o() + ", " + subPos.func_177952_p()
                    : "unknown";
            // A non-empty structure key gives "structure"; otherwise a claim role of "commander"
            // gives "commander", and anything else gives "conquest".
            String type = !sub.getStructureKey().isEmpty() ? "structure"
                    : ("commander".equals(sub.getClaimRole()) ? "commander" : "conquest");
            // Example line: "Harbor|10, 64, -20|L2|conquest|3". Cost is floored at 1, the same
            // floor the swap packet applies.
            lines.add(sub.getDisplayName() + "|" + coords + "|L" + sub.getLevel() + "|" + type
                    + "|" + Math.max(1, sub.getSlotCost()));
        }
        // Used slots come from countUsedSlots rather than from summing the listed costs. The
        // maximum comes from the main territory's level.
        return new SSubTerritoryListPacket(pos, data.countUsedSlots(mainId),
                TerritoryLevelPerks.getSubSlots(main.getLevel()), lines);
    }

    public static void encode(SSubTerritoryListPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
        buf.func_150787_b(msg.slotsUsed);
        buf.func_150787_b(msg.slotsMax);
        // The line count is written first so decode knows how many strings follow.
        buf.func_150787_b(msg.lines.size());
        for (String line : msg.lines) {
            buf.func_180714_a(line);
        }
    }

    public static SSubTerritoryListPacket decode(PacketBuffer buf) {
        BlockPos pos = buf.func_179259_c();
        int used = buf.func_150792_a();
        int max = buf.func_150792_a();
        int count = buf.func_150792_a();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each line is capped at 256 characters on read; a longer line fails decoding.
            lines.add(buf.func_150789_c(256));
        }
        return new SSubTerritoryListPacket(pos, used, max, lines);
    }

    public static void handle(SSubTerritoryListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(SSubTerritoryListPacket msg) {
            TerritoryCoreScreen.acceptSubTerritories(msg.pos, msg.slotsUsed, msg.slotsMax, msg.lines);
        }
    }
}
