/*
 * Moves a marine into a World Government branch chosen by ordinal. After the capability lookup,
 * each check sends a red message on failure and stops. The checks are: the sender is a marine;
 * they hold a rank at or past CAPTAIN in enum order other than FLEET_ADMIRAL; they have DARK
 * justice; and, for the celestial branch, they have the CELESTIAL_DRAGON trait. On success it
 * strips navy standing and switches faction. It sets branch, rank, devotion and Cipher Pol number,
 * cuts fame to a third and registers the player in world WG data. It then handles the celestial
 * extras and syncs the changed data to the client.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.fame.FameSyncPacket;
import net.Jalverix.zitoenpiece.data.fame.IFameData;
import net.Jalverix.zitoenpiece.data.lastname.ILastNameData;
import net.Jalverix.zitoenpiece.data.lastname.LastNameCapability;
import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.network.SSyncProfessionDataPacket;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.wg.WGRankHelper;
import net.Jalverix.zitoenpiece.data.world.HouseData;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class CEnlistWGPacket {

    /**
     * This is an ordinal into WGBranch; handle clamps out-of-range values.
     */
    private final int branchOrdinal;

    public CEnlistWGPacket(int branchOrdinal) {
        this.branchOrdinal = branchOrdinal;
    }

    public static void encode(CEnlistWGPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.branchOrdinal);
    }

    public static CEnlistWGPacket decode(PacketBuffer buf) {
        return new CEnlistWGPacket(buf.readInt());
    }

    public static void handle(CEnlistWGPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IEntityStats stats = EntityStatsCapability.get(player);
            IContributionData contrib = ContributionCapability.get(player);

            if (contrib != null) {
                // This runs before the checks, so any request from a player with contribution data
                // takes them off duty and sets the mission cooldown to 200 ticks past the current
                // game time. That happens whether the request is accepted or refused.
                contrib.setOnDuty(false);
                contrib.setMissionCooldownUntil(player.func_71121_q().func_82737_E() + 200L);
            }

            // Both capabilities are needed below, and missing either one ends the request with no
            // message.
            if (stats == null || contrib == null) return;

            if (!stats.isMarine()) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You're not a marine."), player.func_110124_au());
                return;
            }
            FactionHelper.MarineRank rank = stats.getMarineRank();
            // Eligibility relies on enum order. Any rank declared before CAPTAIN is refused, and
            // FLEET_ADMIRAL is excluded explicitly even though it comes after CAPTAIN.
            if (rank == null || rank.ordinal() < FactionHelper.MarineRank.CAPTAIN.ordinal() ||
                    rank == FactionHelper.MarineRank.FLEET_ADMIRAL) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You don't qualify for World Government recruitment."), player.func_110124_au());
                return;
            }
            if (contrib.getJusticeType() != JusticeType.DARK) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "Your justice type doesn't align with this path."), player.func_110124_au());
                return;
            }

            // Clamping keeps the index valid: -1 becomes 0, and any value past the end becomes the
            // last branch.
            int ordinal = Math.min(Math.max(pkt.branchOrdinal, 0), WGBranch.values().length - 1);
            WGBranch branch = WGBranch.values()[ordinal];

            if (branch == WGBranch.CELESTIAL) {
                ITraitData trait = TraitCapability.get(player);
                contrib.setOnDuty(true);
                if (trait == null || !trait.hasTrait() || trait.getTrait() != Trait.CELESTIAL_DRAGON) {
                    player.func_145747_a(new StringTextComponent(
                            TextFormatting.RED + "You lack the bloodline for this path."), player.func_110124_au());
                    return;
                }
            }

            // Transfer state
            WGRank startRank = WGRankHelper.getTransferStartRank(branch, rank);
            int startingDevotion = WGRankHelper.getStartingDevotion(startRank);

            IFameData oldFameData = FameCapability.get(player);
            long convertedFame = 0;
            if (oldFameData != null) {
                // This is computed before any state changes. It keeps a third of the old fame,
                // truncated by the long cast, so 1001 gives 330.33 and then 330.
                convertedFame = (long)(oldFameData.getFame() * 0.33);
            }

            // Depriving of Navy Status
            stats.setLoyalty(0.0D);
            contrib.setMarineRankOrdinal(0);
            ServerWorld world = player.func_71121_q();
            NavyData navyData = NavyData.get(world);
            navyData.removeMember(player.func_110124_au());
            stats.setFaction(ModValues.WORLD_GOVT);

            //Stats Set!
            IDevotionData devotion = DevotionCapability.get(player);
            devotion.setBranch(branch);
            devotion.setRank(startRank);
            contrib.setOnDuty(true);
            devotion.setDevotion(startingDevotion);
            // Only the CP5 and CP7 starting ranks get a Cipher Pol number; every other starting
            // rank stores 0.
            if (startRank == WGRank.CP5_AGENT)
                devotion.setCipherPolNumber(5);
            else if (startRank == WGRank.CP7_AGENT)
                devotion.setCipherPolNumber(7);
            else
                devotion.setCipherPolNumber(0);
            
            if (oldFameData != null) {
                // The converted fame is written and sent to the client only when the old fame data
                // existed.
                oldFameData.setFame(convertedFame);
                ModNetwork.sendToPlayer(new FameSyncPacket(convertedFame), player);
            }

            // Records the player in world WG data by UUID, together with their display name,
            // branch and starting rank.
            WGData.get(world).addMember(
                    player.func_110124_au(),
                    player.func_200200_C_().getString(),
                    branch,
                    startRank
            );

            if (branch == WGBranch.CELESTIAL) {
                // Celestial members lose their profession: it is reset to unemployed at level 1
                // with no experience and then synced. If there is no profession data, this step is
                // skipped silently.
                ProfessionDataCapability.get(player).ifPresent(p -> {
                    p.setProfession(ModProfessions.UNEMPLOYED.getRegistryName());
                    p.setProfessionLevel(1);
                    p.setProfessionExp(0.0D);
                    ModNetwork.sendToPlayer(new SSyncProfessionDataPacket(player.func_145782_y(), p), player);
                });
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + "There is no need to be employed anymore..."),
                        player.func_110124_au());
                ILastNameData nameData = LastNameCapability.get(player);
                String surname = nameData != null ? nameData.getLastName() : null;
                // A surname that HouseData recognises as a house name places the player in that
                // house. A player with no last name, or an unrecognised one, is told they have no
                // house.
                if (surname != null && HouseData.isHouseName(surname)) {
                    HouseData.get(world).joinHouse(surname, player.func_110124_au());
                    player.func_145747_a(new StringTextComponent(
                            TextFormatting.WHITE + "You take your seat within House " + surname + "."),
                            player.func_110124_au());
                } else {
                    player.func_145747_a(new StringTextComponent(
                            TextFormatting.YELLOW + "Your name carries no House. You walk the Holy Land alone."),
                            player.func_110124_au());
                }
            }
            // The syncs run after all server-side changes, so the client gets the final devotion
            // and stats, including the new faction and zero loyalty.
            DevotionSyncHandler.syncTo(player);

            SSyncEntityStatsPacket statPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
            WyNetwork.sendTo(statPacket, player);

            // Picks the welcome text by branch: celestial and jailer each have their own line, and
            // every other branch gets the shadows message.
            String msg = branch == WGBranch.CELESTIAL
                    ? TextFormatting.WHITE + "" + TextFormatting.BOLD + "By the divine right of your blood, you take your place among the World Nobles."
                    : branch == WGBranch.JAILER
                        ? TextFormatting.DARK_GRAY + "You descend into Impel Down. The screams will become familiar."
                        : TextFormatting.DARK_GRAY + "Welcome to the shadows. Your name has been erased.";
            
            player.func_145747_a(new StringTextComponent(msg), player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
