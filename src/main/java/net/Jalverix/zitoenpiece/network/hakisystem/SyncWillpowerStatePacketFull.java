/*
 * Sends the complete willpower state to the client: peak pool percent, the same eight token
 * counters that SyncWillpowerPacket carries, and the list of unlocked talent ids. The layout is
 * one float, eight ints, an int count, then that many strings limited to 256. On the client, every
 * counter is overwritten, and the talent set is replaced rather than merged. sendToClient targets
 * a single ServerPlayerEntity over ModNetwork.CHANNEL.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Pełny snap stanu Willpower (peak, tokeny, odblokowane talent IDs).
 * <p>
 * Zawiera pełny snap, nie deltę.
 * </p>
 */
public class SyncWillpowerStatePacketFull {

    private final float peakPoolPercent;
    private final int statTokensEarned;
    private final int statTokensSpent;
    private final int bossTokensEarned;
    private final int bossTokensSpent;
    private final int dorikiTokensEarned;
    private final int dorikiTokensSpent;
    private final int awakeningTokensEarned;
    private final int awakeningTokensSpent;
    private final List<String> unlockedTalentIds;

    /**
     * The talent ids are copied into a new ArrayList, so the packet keeps the ids in the source's
     * iteration order and is unaffected by later changes to that collection.
     */
    public SyncWillpowerStatePacketFull(IWillpowerData data) {
        this.peakPoolPercent = data.getPeakPoolPercent();
        this.statTokensEarned = data.getStatTokensEarned();
        this.statTokensSpent = data.getStatTokensSpent();
        this.bossTokensEarned = data.getBossTokensEarned();
        this.bossTokensSpent = data.getBossTokensSpent();
        this.dorikiTokensEarned = data.getDorikiTokensEarned();
        this.dorikiTokensSpent = data.getDorikiTokensSpent();
        this.awakeningTokensEarned = data.getAwakeningTokensEarned();
        this.awakeningTokensSpent = data.getAwakeningTokensSpent();
        this.unlockedTalentIds = new ArrayList<>(data.getUnlockedTalentIds());
    }

    public SyncWillpowerStatePacketFull(PacketBuffer buf) {
        this.peakPoolPercent = buf.readFloat();
        this.statTokensEarned = buf.readInt();
        this.statTokensSpent = buf.readInt();
        this.bossTokensEarned = buf.readInt();
        this.bossTokensSpent = buf.readInt();
        this.dorikiTokensEarned = buf.readInt();
        this.dorikiTokensSpent = buf.readInt();
        this.awakeningTokensEarned = buf.readInt();
        this.awakeningTokensSpent = buf.readInt();
        // The count is read with readInt because encode writes it with writeInt. The loop then
        // reads exactly that many strings.
        int size = buf.readInt();
        this.unlockedTalentIds = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.unlockedTalentIds.add(buf.func_150789_c(256));
        }
    }

    /**
     * The fixed part is 4 + 8 × 4 + 4 = 40 bytes, followed by one encoded string per talent id.
     */
    public static void encode(SyncWillpowerStatePacketFull msg, PacketBuffer buf) {
        
        buf.writeFloat(msg.peakPoolPercent);
        buf.writeInt(msg.statTokensEarned);
        buf.writeInt(msg.statTokensSpent);
        buf.writeInt(msg.bossTokensEarned);
        buf.writeInt(msg.bossTokensSpent);
        buf.writeInt(msg.dorikiTokensEarned);
        buf.writeInt(msg.dorikiTokensSpent);
        buf.writeInt(msg.awakeningTokensEarned);
        buf.writeInt(msg.awakeningTokensSpent);
        buf.writeInt(msg.unlockedTalentIds.size());
        for (String id : msg.unlockedTalentIds) {
            buf.func_211400_a(id, 256);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientHandler.handleClient(this)
        ));
        context.setPacketHandled(true);
    }

    public void sendToClient(ServerPlayerEntity player) {
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                this
        );
    }

    private static class ClientHandler {
        private static void handleClient(SyncWillpowerStatePacketFull msg) {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71439_g == null) return;
            // If mc.field_71439_g is null, or the capability is absent, nothing is applied.
            mc.field_71439_g.getCapability(WillpowerDataCapability.WILLPOWER_CAPABILITY)
                    .ifPresent(cap -> {
                        // Force-set wszystkich pól z packetu.
                        cap.setPeakPoolPercent(msg.peakPoolPercent);
                        cap.setStatTokensEarned(msg.statTokensEarned);
                        cap.setStatTokensSpent(msg.statTokensSpent);
                        cap.setBossTokensEarned(msg.bossTokensEarned);
                        cap.setBossTokensSpent(msg.bossTokensSpent);
                        cap.setDorikiTokensEarned(msg.dorikiTokensEarned);
                        cap.setDorikiTokensSpent(msg.dorikiTokensSpent);
                        cap.setAwakeningTokensEarned(msg.awakeningTokensEarned);
                        cap.setAwakeningTokensSpent(msg.awakeningTokensSpent);
                        // Talenty — replace set (clear + addAll) przez bezpośrednią mutację zbioru z gettera
                        if (cap instanceof WillpowerData) {
                            WillpowerData impl = (WillpowerData) cap;
                            Set<String> current = impl.getUnlockedTalentIds();
                            current.clear();
                            current.addAll(msg.unlockedTalentIds);
                        } else {
                            // Fallback — clear + rebuild (capability impl alternative)
                            cap.clearUnlockedTalents();
                            for (String id : msg.unlockedTalentIds) {
                                cap.unlockTalent(id);
                            }
                        }
                    });
        }
    }
}
