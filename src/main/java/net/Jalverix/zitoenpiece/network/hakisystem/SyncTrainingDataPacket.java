/*
 * Sends a player's training state to their client: the active training slots, a boss-defeated
 * flag, and the names of the trainer specialties already met. Enum values travel as name() strings
 * and are parsed back on arrival. An unknown tier becomes null and the slot is skipped, and
 * unknown specialty names are ignored, so neither case fails. The client handler clears its slots
 * and rebuilds them from the packet. sendToClient routes an instance to a single
 * ServerPlayerEntity over ModNetwork.CHANNEL.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingSlot;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SyncTrainingDataPacket {

    private final List<TrainingSlot> slots;
    private final boolean bossDefeated;
    private final Set<String> metTrainerNames;

    /**
     * The slots are copied into a new list and specialties are reduced to their name() strings, so
     * the packet does not share these collections with data.
     */
    public SyncTrainingDataPacket(ITrainingData data) {
        this.slots = new ArrayList<>(data.getActiveTrainings());
        this.bossDefeated = data.isBossDefeated();
        Set<String> names = new HashSet<>();
        for (HakiSpecialty s : data.getMetTrainerSpecialties()) {
            names.add(s.name());
        }
        this.metTrainerNames = names;
    }

    public SyncTrainingDataPacket(PacketBuffer buf) {
        
        // Each slot is read as an ability id (limit 256), a tier name (limit 64), an int token
        // count and a float progress. Then come the flag, a count, and that many names (limit 64).
        // These limits match the ones encode writes with.
        int slotCount = buf.func_150792_a();
        this.slots = new ArrayList<>(slotCount);
        for (int i = 0; i < slotCount; i++) {
            String ability = buf.func_150789_c(256);
            String tierName = buf.func_150789_c(64);
            int tokens = buf.readInt();
            float progress = buf.readFloat();
            RequirementTier tier = parseTier(tierName);
            this.slots.add(new TrainingSlot(ability, tier, tokens, progress));
        }
        this.bossDefeated = buf.readBoolean();
        int metCount = buf.func_150792_a();
        this.metTrainerNames = new HashSet<>(metCount);
        for (int i = 0; i < metCount; i++) {
            this.metTrainerNames.add(buf.func_150789_c(64));
        }
    }

    public static void encode(SyncTrainingDataPacket msg, PacketBuffer buf) {
        
        buf.func_150787_b(msg.slots.size());
        for (TrainingSlot s : msg.slots) {
            // A null ability id or tier is sent as an empty string. parseTier turns an empty tier
            // back into null, and the client handler skips slots with an empty id or null tier.
            // Example: a slot with tier null goes out as "", returns as null, and is dropped on
            // the client.
            buf.func_211400_a(s.abilityId == null ? "" : s.abilityId, 256);
            buf.func_211400_a(s.tier == null ? "" : s.tier.name(), 64);
            buf.writeInt(s.tokensPaid);
            buf.writeFloat(s.getProgress());
        }
        buf.writeBoolean(msg.bossDefeated);
        buf.func_150787_b(msg.metTrainerNames.size());
        for (String n : msg.metTrainerNames) {
            buf.func_211400_a(n, 64);
        }
    }

    /**
     * Returns null for a null name, an empty name, or a name with no RequirementTier constant.
     * valueOf's IllegalArgumentException is caught, so one bad tier does not abort decoding the
     * rest of the packet.
     */
    @Nullable
    private static RequirementTier parseTier(String name) {
        if (name == null || name.isEmpty()) return null;
        try { return RequirementTier.valueOf(name); }
        catch (IllegalArgumentException e) { return null; }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientHandler.handle(this)
        ));
        context.setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(SyncTrainingDataPacket msg) {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71439_g == null) return;

            ITrainingData data = TrainingDataCapability.get(mc.field_71439_g);
            if (data == null) return;

            // Zastąp listę slotów danymi z serwera
            data.clearAllTrainings();
            for (TrainingSlot s : msg.slots) {
                // Because of this check, the client can end up with fewer slots than the packet
                // carried.
                if (s.abilityId == null || s.abilityId.isEmpty() || s.tier == null) continue;
                data.startTraining(s.abilityId, s.tier, s.tokensPaid);
                // setProgress addresses the slot by ability id, so it follows startTraining for
                // that same id.
                data.setProgress(s.abilityId, s.getProgress());
            }
            data.setBossDefeated(msg.bossDefeated);
            // Rehydratacja metTrainerNames z packetu (nieznane nazwy są ignorowane)
            for (HakiSpecialty s : HakiSpecialty.values()) {
                if (msg.metTrainerNames.contains(s.name())) {
                    data.addMetTrainerSpecialty(s);
                }
            }
        }
    }

    /**
     * Only the given player receives the packet, through PacketDistributor.PLAYER.
     */
    public void sendToClient(ServerPlayerEntity player) {
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                this
        );
    }
}
