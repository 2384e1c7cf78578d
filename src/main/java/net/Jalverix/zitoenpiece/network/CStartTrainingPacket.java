/*
 * Sends a client's request to start training a talent at a requirement tier; the server passes it
 * to TrainingHandler.tryStart for the sender. The talent id travels as a string limited to 128,
 * with null sent as empty. The tier travels as its ordinal, with -1 standing for null.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.Jalverix.zitoenpiece.haki.training.TrainingHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CStartTrainingPacket {

    private final String talentId;
    private final RequirementTier tier;

    public CStartTrainingPacket(String talentId, RequirementTier tier) {
        this.talentId = talentId;
        this.tier = tier;
    }

    public static void encode(CStartTrainingPacket msg, PacketBuffer buf) {
        buf.func_211400_a(msg.talentId == null ? "" : msg.talentId, 128);
        buf.writeInt(msg.tier == null ? -1 : msg.tier.ordinal());
    }

    public static CStartTrainingPacket decode(PacketBuffer buf) {
        String talentId = buf.func_150789_c(128);
        int tierOrd = buf.readInt();
        // Any out-of-range ordinal decodes to null instead of throwing, including the -1 written
        // for null. For example, with three tiers, 3 also becomes null.
        RequirementTier tier = (tierOrd < 0 || tierOrd >= RequirementTier.values().length)
                ? null : RequirementTier.values()[tierOrd];
        return new CStartTrainingPacket(talentId, tier);
    }

    public static void handle(CStartTrainingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            // A null tier or empty talent id is passed on to tryStart unchanged.
            TrainingHandler.tryStart(player, msg.talentId, msg.tier);
        });
        ctx.get().setPacketHandled(true);
    }
}
