/*
 * Carries the bait id picked on the gather screen from client to server and hands it to the
 * sender's equipped GatherAbility. Nothing here checks the bait id; it is passed as received to
 * startGathering.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.profession.fisherman.GatherAbility;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Client -> Server: informs the server which bait type the player selected in
 * the {@link net.Jalverix.zitoenpiece.client.screen.GatherBaitScreen}.
 * The server starts gathering with that bait through the equipped {@link GatherAbility}.
 */
public class CGatherSelectBaitPacket {

    private String baitId;

    /**
     * The no-arg constructor lets decode fill baitId after construction, which is why the field is
     * not final.
     */
    public CGatherSelectBaitPacket() {}

    public CGatherSelectBaitPacket(String baitId) {
        this.baitId = baitId;
    }

    public static void encode(CGatherSelectBaitPacket packet, PacketBuffer buffer) {
        buffer.func_180714_a(packet.baitId);
    }

    public static CGatherSelectBaitPacket decode(PacketBuffer buffer) {
        CGatherSelectBaitPacket packet = new CGatherSelectBaitPacket();
        // Reads at most Short.MAX_VALUE (32767) characters.
        packet.baitId = buffer.func_150789_c(Short.MAX_VALUE);
        return packet;
    }

    public static void handle(CGatherSelectBaitPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IAbilityData abilityData = AbilityDataCapability.get(player);
            if (abilityData == null) return;

            // The double cast through Object turns the registry entry into the AbilityCore type
            // that getEquippedAbility expects; the result is then cast to GatherAbility.
            GatherAbility gather = (GatherAbility) abilityData.getEquippedAbility(
                    (AbilityCore<?>)(Object) ModProfessionAbilities.GATHER.get());
            // Null when Gather is not equipped, so the request is dropped with no message to the
            // player.
            if (gather == null) return;

            gather.startGathering(player, message.baitId);
        });
        ctx.get().setPacketHandled(true);
    }
}
