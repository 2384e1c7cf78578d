/*
 * Lets the Fleet Admiral dismiss another Navy member by UUID. The handler checks, in order, that
 * the sender is a marine, holds the Fleet Admiral rank, is not targeting themself, and that the
 * target is in the world's NavyData. An online target has its admiral status cleared and is
 * switched to civilian at once. An offline target is removed from NavyData directly, and if it was
 * an admiral, its admiral entry and any Fleet Admiral slot it held are cleared and the admiral
 * list is rebroadcast. Either way, the kicker gets a confirmation naming the target.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class CKickNavyMemberPacket {

    /**
     * The target is written and read as a UUID, while the kicker's identity comes from the network
     * context, not the payload.
     */
    private final UUID targetUUID;

    public CKickNavyMemberPacket(UUID targetUUID) {
        this.targetUUID = targetUUID;
    }

    public static void encode(CKickNavyMemberPacket pkt, PacketBuffer buf) {
        buf.func_179252_a(pkt.targetUUID);
    }

    public static CKickNavyMemberPacket decode(PacketBuffer buf) {
        return new CKickNavyMemberPacket(buf.func_179253_g());
    }

    public static void handle(CKickNavyMemberPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity kicker = ctx.get().getSender();
            if (kicker == null) return;

            IEntityStats kickerStats = EntityStatsCapability.get(kicker);
            if (kickerStats == null || !kickerStats.isMarine()) return;

            FactionHelper.MarineRank kickerRank = kickerStats.getMarineRank();
            // The rank is read from the kicker's entity stats, and any other rank gets a refusal
            // with nothing changed.
            if (kickerRank != FactionHelper.MarineRank.FLEET_ADMIRAL) {
                kicker.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "Only the Fleet Admiral can kick Navy members!"),
                        kicker.func_110124_au());
                return;
            }

            UUID targetUUID = pkt.targetUUID;
            // A self-kick is refused before any world data is looked up.
            if (targetUUID.equals(kicker.func_110124_au())) {
                kicker.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "You cannot kick yourself!"),
                        kicker.func_110124_au());
                return;
            }

            ServerWorld world = kicker.func_71121_q();
            NavyData navyData = NavyData.get(world);
            if (!navyData.isMember(targetUUID)) {
                kicker.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "That player is not in the Navy!"),
                        kicker.func_110124_au());
                return;
            }

            // The name is read before either branch changes NavyData, so the confirmation below
            // uses the name stored when the kick began.
            String targetName = navyData.getMemberName(targetUUID);

            // Try to find the target player online for immediate state switch
            ServerPlayerEntity target = ServerLifecycleHooks.getCurrentServer()
                    .func_184103_al().func_177451_a(targetUUID);

            // A null target means the player is not online, and the else branch updates the saved
            // data instead.
            if (target != null) {
                IEntityStats targetStats = EntityStatsCapability.get(target);
                if (targetStats != null) {
                    // Clear any admiral status before leaving the Navy
                    AdmiralPromotionHelper.handleNavyExit(target);
                    // This runs after handleNavyExit, the same order CLeaveNavyPacket uses.
                    targetStats.setFaction(new ResourceLocation("mineminenomi", "civilian"));
                    targetStats.setLoyalty(0.0);
                    SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(target.func_145782_y(), targetStats);
                    WyNetwork.sendTo(syncPacket, target);
                }
                // An online target gets the dismissal message even when their stats are missing
                // and their faction was left unchanged.
                target.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "You have been dismissed from the Navy by the Fleet Admiral!"),
                        target.func_110124_au());
            } else {
                // Target is offline — update SavedData directly
                navyData.removeMember(targetUUID);
                AdmiralData admiralData = AdmiralData.get(world);
                if (admiralData.isAdmiral(targetUUID)) {
                    // The Fleet Admiral slot is cleared only when this admiral held it; after that
                    // the admiral entry is removed and the list is rebroadcast.
                    if (navyData.isFleetAdmiral(targetUUID)) navyData.setFleetAdmiralUUID(null);
                    admiralData.removeAdmiral(targetUUID);
                    AdmiralPromotionHelper.broadcastAdmiralList(world);
                }
            }

            // Sent in both branches, using the name read from NavyData above.
            kicker.func_145747_a(
                    new StringTextComponent(TextFormatting.YELLOW + targetName + " has been dismissed from the Navy."),
                    kicker.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
