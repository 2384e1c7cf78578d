package net.Jalverix.zitoenpiece.network.territory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.TerritoryCoreScreen;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarData;
import net.Jalverix.zitoenpiece.data.world.WarStateData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sends the server's war/protection status for a territory to the client. Wars are
 * declared from the Territory Atlas, not the core, so the "declarable" flag sent
 * from here is always false. The status also includes the territory level.
 */
public class SWarStatusSyncPacket {

    private final BlockPos pos;
    private final boolean canDeclare;
    private final String declareInfo;
    private final List<String> lines;

    public SWarStatusSyncPacket(BlockPos pos, boolean canDeclare, String declareInfo, List<String> lines) {
        // A null declareInfo becomes "", so encode never receives null for it.
        this.pos = pos; this.canDeclare = canDeclare; this.declareInfo = declareInfo != null ? declareInfo : ""; this.lines = lines;
    }

    /** Build the status for the core screen. Wars are declared from the Territory Atlas,
     * not the core, so canDeclare is always false here - but we still build the pending
     * war / protection info. */
    public static SWarStatusSyncPacket build(ServerWorld overworld, ServerPlayerEntity player, BlockPos pos, String ownTerritoryId, boolean isLeader) {
        TerritoryData data = TerritoryData.get(overworld);
        TerritoryWarData warData = TerritoryWarData.get(overworld);
        // now is the game time of the server's main world, so every tick comparison below uses
        // that clock.
        long now = overworld.func_73046_m().func_241755_D_().func_82737_E();
        List<String> lines = new ArrayList<>();

        // Territory Level
        TerritoryData.TerritoryEntry ownEntry = data.getTerritory(ownTerritoryId);
        if (ownEntry != null) lines.add("\u00a76Territory Level: \u00a7e" + ownEntry.getLevel());

        // Global war
        WarStateData globalWar = WarStateData.get(overworld);
        if (globalWar != null && globalWar.isWarActive()) {
            lines.add("\u00a7c\u00a7lGLOBAL WAR IS ACTIVE!");
            lines.add("\u00a7cAll territory cores are vulnerable.");
        }

        // Active wars involving my territory
        for (TerritoryWarData.WarEntry war : warData.getWarsInvolving(ownTerritoryId)) {
            boolean isDefender = war.defenderTerritoryId.equals(ownTerritoryId);
            String otherId = isDefender ? war.aggressorTerritoryId : war.defenderTerritoryId;
            TerritoryData.TerritoryEntry otherTe = data.getTerritory(otherId);
            String otherName = otherTe != null ? otherTe.getDisplayName() : otherId;
            // Ticks become whole minutes by integer division, clamped at 0 once the phase end has
            // passed. For example, 3000 ticks left shows "2 min".
            long minRemaining = Math.max(0, (war.phaseEndTime - now) / 1200L);

            // Phase 0 is the declaration phase; anything later is the siege
            if (war.phase == 0) {
                lines.add((isDefender ? "\u00a7cUnder declaration from: " : "\u00a76War declared on: ") + "\u00a7e" + otherName);
                lines.add("\u00a77Siege begins in " + minRemaining + " min");
            } else {
                lines.add((isDefender ? "\u00a7c\u00a7lUNDER SIEGE by: " : "\u00a76\u00a7lSIEGING: ") + "\u00a7e" + otherName);
                lines.add("\u00a77War ends in " + minRemaining + " min");
                lines.add("\u00a77Both cores are vulnerable!");
            }
        }

        // Immunity
        long immEnd = warData.getDefenderImmunityUntil(ownTerritoryId);
        // 72000 ticks is one hour. The +1 means any remainder shows at least 1. For example, 1
        // tick left shows 1 hour and exactly 72000 left shows 2.
        if (now < immEnd) {
            long hoursLeft = (immEnd - now) / 72000L + 1;
            lines.add("\u00a7bProtected for " + hoursLeft + " more hour(s)");
        }

        // New territory protection
        if (ownEntry != null && (now - ownEntry.getCreationTime()) < 1728000L)
            lines.add("\u00a7bNew territory protection active");

        // Sub-territory note
        if (ownEntry != null && ownEntry.isSubTerritory()) {
            TerritoryData.TerritoryEntry parent = data.getTerritory(ownEntry.getParentTerritoryId());
            lines.add("\u00a77Sub-territory of: \u00a7e" + (parent != null ? parent.getDisplayName() : ownEntry.getParentTerritoryId()));
        }

        // Standing-demotion warning: the territory's level now exceeds the owner's standing
        if (ownEntry != null && ownEntry.getDemotionGraceUntil() > 0) {
            // 24000 ticks per displayed day, floored and clamped at 0. For example, 50000 ticks
            // left shows "~2 day(s)".
            long dDays = Math.max(0, (ownEntry.getDemotionGraceUntil() - now) / 24000L);
            lines.add("\u00a7cExceeds owner's standing! Falls in ~" + dDays + " day(s)");
        }

        // At most one line was added, normally just the level, so the peace line is shown instead
        // of an empty status.
        if (lines.size() <= 1) lines.add("\u00a7aThis territory is at peace.");

        // Wars are declared from the Territory Atlas, not the core - so give the player a
        // pointer there along with the fee.
        String infoText = "";
        if (!isLeader) {
            // Falls back to the level-1 fee when the territory entry is missing.
            int fee = TerritoryLevelPerks.getWarFee(ownEntry != null ? ownEntry.getLevel() : 1);
            infoText = "\u00a77Wars are declared from the Territory Atlas. \u00a7eFee: " + fee + " Belly";
        }
        return new SWarStatusSyncPacket(pos, false, infoText, lines);
    }

    /**
     * Write order (pos, flag, info, line count, lines) must match decode. Decode caps each string
     * at 256.
     */
    public static void encode(SWarStatusSyncPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
        buf.writeBoolean(msg.canDeclare);
        buf.func_180714_a(msg.declareInfo);
        buf.func_150787_b(msg.lines.size());
        for (String line : msg.lines) buf.func_180714_a(line);
    }

    public static SWarStatusSyncPacket decode(PacketBuffer buf) {
        BlockPos pos = buf.func_179259_c();
        boolean canDeclare = buf.readBoolean();
        String declareInfo = buf.func_150789_c(256);
        int count = buf.func_150792_a();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) lines.add(buf.func_150789_c(256));
        return new SWarStatusSyncPacket(pos, canDeclare, declareInfo, lines);
    }

    public static void handle(SWarStatusSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(SWarStatusSyncPacket msg) {
            TerritoryCoreScreen.acceptWarStatus(msg.pos, msg.canDeclare, msg.declareInfo, msg.lines);
        }
    }
}
