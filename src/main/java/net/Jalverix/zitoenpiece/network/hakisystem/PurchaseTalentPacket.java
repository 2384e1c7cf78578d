/*
 * Asks the server to buy a Haki talent by its string id. The server first refuses with a red chat
 * message when AffinityHelper says the talent needs a trainer. Otherwise it looks the id up in
 * ModHakiTalents and hands the talent to WillpowerPurchaseLogic.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.haki.AffinityHelper;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.haki.WillpowerPurchaseLogic;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

public class PurchaseTalentPacket {

    private final String talentId;

    public PurchaseTalentPacket(String talentId) {
        this.talentId = talentId;
    }

    public PurchaseTalentPacket(PacketBuffer buf) {
        // The 256 limit must match the one passed in encode.
        this.talentId = buf.func_150789_c(256);
    }

    public static void encode(PurchaseTalentPacket msg, PacketBuffer buf) {
        buf.func_211400_a(msg.talentId, 256);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity sender = ctx.get().getSender();
            if (sender == null) return;
            // Server-side trainer lock check
            if (AffinityHelper.unlockRequiresTrainer(sender, talentId)) {
                sender.func_145747_a(new StringTextComponent(TextFormatting.RED + "You need a trainer to learn this ability."), sender.func_110124_au());
                return;
            }
            HakiTalent talent = ModHakiTalents.get(talentId);
            // Unknown ids are dropped without any message to the player.
            if (talent != null) {
                WillpowerPurchaseLogic.purchaseTalent(sender, talent);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
