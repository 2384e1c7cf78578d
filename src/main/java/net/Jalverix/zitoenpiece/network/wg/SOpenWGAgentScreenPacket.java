/*
 * Opens the WG Agent screen on the client with a fixed-size snapshot of Warlord and task state for
 * one agent entity. The server builds it either with every value given or through the id-only
 * constructor. encode and decode move the fields in one fixed order, and handle passes the decoded
 * packet to WGAgentClientHandler only on the client dist. The getters are the sole way the handler
 * reads the fields.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.wg.client.WGAgentClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> Client: open the WG Agent screen.
 * Carries both Warlord state and Agent task state.
 *
 * Warlord fields  → entityId, warlordEligible, warlordQualified, alreadyWarlord,
 *                   seatAvailable, hasActiveApplication, onCooldown
 *
 * Task fields     → taskComplete, tributeOwed
 */
public class SOpenWGAgentScreenPacket {

    // ── Warlord fields ────────────────────────────────────────────────────────
    private final int     entityId;
    /**
     * Each flag is stored exactly as passed; no constructor checks whether the flags agree with
     * one another (for example, alreadyWarlord together with seatAvailable).
     */
    private final boolean warlordEligible;
    private final boolean warlordQualified;
    private final boolean alreadyWarlord;
    private final boolean seatAvailable;
    private final boolean hasActiveApplication;
    private final boolean onCooldown;

    // ── Task fields ───────────────────────────────────────────────────────────
    private final boolean taskComplete;
    /**
     * Kept as a long on the wire as well, so tribute values are not narrowed in transit.
     */
    private final long    tributeOwed;

    public SOpenWGAgentScreenPacket(
            int entityId,
            boolean warlordEligible, boolean warlordQualified,
            boolean alreadyWarlord, boolean seatAvailable,
            boolean hasActiveApplication, boolean onCooldown,
            boolean taskComplete, long tributeOwed) {
        this.entityId           = entityId;
        this.warlordEligible    = warlordEligible;
        this.warlordQualified   = warlordQualified;
        this.alreadyWarlord     = alreadyWarlord;
        this.seatAvailable      = seatAvailable;
        this.hasActiveApplication = hasActiveApplication;
        this.onCooldown         = onCooldown;
        this.taskComplete       = taskComplete;
        this.tributeOwed        = tributeOwed;
    }

    /** Convenience constructor with all flags false and no tribute owed. */
    public SOpenWGAgentScreenPacket(int entityId) {
        // Delegates to the full constructor, so each field still goes through a single assignment
        // path.
        this(entityId, false, false, false, false, false, false, false, 0L);
    }

    /**
     * The payload has a fixed size of one int, seven booleans and one long, which is 4 + 7 + 8 =
     * 19 bytes, since Netty writes each boolean as one byte. Adding a field means adding it in the
     * same position in decode.
     */
    public static void encode(SOpenWGAgentScreenPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.entityId);
        buf.writeBoolean(pkt.warlordEligible);
        buf.writeBoolean(pkt.warlordQualified);
        buf.writeBoolean(pkt.alreadyWarlord);
        buf.writeBoolean(pkt.seatAvailable);
        buf.writeBoolean(pkt.hasActiveApplication);
        buf.writeBoolean(pkt.onCooldown);
        buf.writeBoolean(pkt.taskComplete);
        buf.writeLong(pkt.tributeOwed);
    }

    public static SOpenWGAgentScreenPacket decode(PacketBuffer buf) {
        // Java evaluates the arguments left to right, so the reads happen in the same order as
        // encode's writes; reordering the constructor parameters without changing encode would mix
        // up the flags.
        return new SOpenWGAgentScreenPacket(
                buf.readInt(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readLong());
    }

    /**
     * Client-only dispatch; on any other dist the queued task does nothing.
     */
    public static void handle(SOpenWGAgentScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> WGAgentClientHandler.handle(pkt)));
        ctx.get().setPacketHandled(true);
    }

    // ── Getters ───────────────────────────────────────────────────────────────
    public int     getEntityId()           { return entityId; }
    public boolean isWarlordEligible()     { return warlordEligible; }
    public boolean isWarlordQualified()    { return warlordQualified; }
    public boolean isAlreadyWarlord()      { return alreadyWarlord; }
    public boolean isSeatAvailable()       { return seatAvailable; }
    public boolean hasActiveApplication()  { return hasActiveApplication; }
    public boolean isOnCooldown()          { return onCooldown; }
    public boolean isTaskComplete()        { return taskComplete; }
    /**
     * Zero in packets built by the id-only constructor.
     */
    public long    getTributeOwed()        { return tributeOwed; }
}
