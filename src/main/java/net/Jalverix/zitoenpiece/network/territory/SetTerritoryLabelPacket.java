/*
 * Carries a core position and a chosen label from client to server. On the server it either turns
 * a pending territory-core placement into a registered territory or cancels that placement with a
 * refund. handle runs a fixed chain of checks. The core must be unassigned, and the pending claim
 * must exist and belong to the sender. The label, config, claim profile, limits, protection data
 * and sub-slot capacity are then validated, and each failure after the name-format check calls
 * cancelAndRefund. Only after those checks does it create the TerritoryData entry and the
 * ProtectedArea, stamp the core with the new id, drop the pending claim and send
 * OpenTerritoryCoreScreenPacket back to the player.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.StructureTerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryClaimManager;
import net.Jalverix.zitoenpiece.data.world.TerritoryClaimProfiles;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.Jalverix.zitoenpiece.events.StructureTerritoryHandler;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/**
 * Packet CLIENT -> SERVER
 * The player has confirmed (or cancelled) the name of a territory.
 * If label is empty -> cancel the placement and refund.
 * Server side re-validates the ownership of the pending claim (security posture).
 */
public class SetTerritoryLabelPacket
{
    /**
     * Position of the core block being named; it is the key for both the block-entity lookup and
     * the pending-claim lookup in handle.
     */
    private final BlockPos pos;
    /**
     * An empty label means "cancel"; any other value must match the 1-20 character pattern checked
     * in handle.
     */
    private final String   label;

    public SetTerritoryLabelPacket(BlockPos pos, String label)
    {
        this.pos   = pos;
        this.label = label;
    }

    public static void encode(SetTerritoryLabelPacket msg, PacketBuffer buf)
    {
        // Writes the position first and the label second; decode must read them back in this same
        // order.
        buf.func_179255_a(msg.pos);
        buf.func_180714_a(msg.label);
    }

    public static SetTerritoryLabelPacket decode(PacketBuffer buf)
    {
        // The 64 passed here bounds the label length read from the buffer, but anything over 20
        // characters is still rejected by the pattern in handle.
        return new SetTerritoryLabelPacket(buf.func_179259_c(), buf.func_150789_c(64));
    }

    public static void handle(SetTerritoryLabelPacket msg, Supplier<NetworkEvent.Context> ctx)
    {
        // enqueueWork defers the body to the main server thread, so world data and block entities
        // are not touched from the network thread.
        ctx.get().enqueueWork(() ->
        {
            ServerPlayerEntity player = ctx.get().getSender();
            // A null sender means the packet did not come from a player connection, so there is
            // nobody to validate or refund.
            if (player == null) return;

            ServerWorld world = player.func_71121_q();

            // Security: the block must still exist and be an unconfigured core
            TileEntity te = world.func_175625_s(msg.pos);
            // Positions that no longer hold a territory core are dropped silently, with no message
            // and no refund.
            if (!(te instanceof TerritoryCoreBlockEntity)) return;
            TerritoryCoreBlockEntity coreTe = (TerritoryCoreBlockEntity) te;

            // A null id and an empty id both count as unconfigured; any other value means the
            // claim already completed.
            if (coreTe.getTerritoryId() != null && !coreTe.getTerritoryId().isEmpty())
            {
                player.func_145747_a(new StringTextComponent("§cThis core already has a territory assigned!"),
                        player.func_110124_au());
                return;
            }

            // Security: ownership of the pending claim
            TerritoryClaimManager.PendingClaim pending = TerritoryClaimManager.getPending(world, msg.pos);
            // Without a pending record there is nothing to refund, so the handler only reports and
            // returns.
            if (pending == null)
            {
                player.func_145747_a(new StringTextComponent("§cThis claim has expired."), player.func_110124_au());
                return;
            }
            // Only the player who placed the core may name or cancel it, so another player cannot
            // trigger the refund path.
            if (!pending.getPlacerUUID().equals(player.func_110124_au()))
            {
                player.func_145747_a(new StringTextComponent("§cThis territory core is not yours to claim!"),
                        player.func_110124_au());
                return;
            }

            // Cancellation: empty label = cancel and refund
            if (msg.label.isEmpty())
            {
                // Cancellation is handled before the format check, so an empty label cancels the
                // claim instead of failing as an invalid name.
                TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                player.func_145747_a(new StringTextComponent("§7Territory placement cancelled."), player.func_110124_au());
                return;
            }

            // Validate the label
            if (!msg.label.matches("^[A-Za-z0-9_ ]{1,20}$"))
            {
                // A malformed label returns without cancelAndRefund, so the pending claim is left
                // in place and a new name can be sent. For example, "My Base" passes, while
                // "Base!" or a 21-character name fails.
                player.func_145747_a(new StringTextComponent("§cInvalid name! Use only letters, numbers, underscores, spaces (1-20 chars)."),
                        player.func_110124_au());
                return;
            }

            // If the system was switched off after placement, the claim is refunded instead of
            // leaving a half-configured core.
            if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get())
            {
                TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                player.func_145747_a(new StringTextComponent("§cTerritory system is disabled."), player.func_110124_au());
                return;
            }

            // The profile resolved for this player and world decides canClaim and isStructuresOnly
            // below; its deny reason is shown to the player unchanged.
            TerritoryClaimProfiles.Profile profile = TerritoryClaimManager.resolveProfile(player, world);
            if (!profile.canClaim())
            {
                TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                player.func_145747_a(new StringTextComponent(profile.getDenyReason()), player.func_110124_au());
                return;
            }

            // ── Structure vs open-world claim path ─────────────────────────────────
            String pendingStructureKey = TerritoryClaimManager.getStructureKey(pending);
            // An empty structure key from the pending record means an open-world claim.
            boolean structureClaim = !pendingStructureKey.isEmpty();

            // Structure claims skip the territory-count and minimum-distance checks and are
            // bounded by sub-slot capacity further down instead.
            if (!structureClaim)
            {
                // Limite (max territoires / crew) + distance minimale : open-world uniquement.
                String limitProblem = TerritoryClaimManager.checkLimits(player, world, profile);
                // checkLimits and checkDistance return null when the claim is acceptable, and
                // otherwise return the message to show.
                if (limitProblem != null)
                {
                    TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                    player.func_145747_a(new StringTextComponent(limitProblem), player.func_110124_au());
                    return;
                }
                String tooClose = TerritoryClaimManager.checkDistance(world, msg.pos);
                if (tooClose != null)
                {
                    TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                    player.func_145747_a(new StringTextComponent(tooClose), player.func_110124_au());
                    return;
                }
            }

            // Checked before anything is created, so a missing protection store refunds the claim
            // without leaving a partial territory.
            ProtectedAreasData protectedData = ProtectedAreasData.get(world);
            if (protectedData == null)
            {
                TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                player.func_145747_a(new StringTextComponent("§cWorld data not available."), player.func_110124_au());
                return;
            }

            TerritoryData data = TerritoryData.get(world);
            // A structure claim uses the structure radius with a floor of 16; for example, radius
            // 10 gives 16 and radius 40 gives 40. Open-world claims use the configured default
            // size.
            int size          = structureClaim ? Math.max(16, TerritoryClaimManager.getStructureRadius(pending))
                                               : JalverixPieceConfig.COMMON.territorySizeDefault.get();
            int defaultHp      = JalverixPieceConfig.COMMON.coreDefaultHp.get();
            int defaultArmor   = JalverixPieceConfig.COMMON.coreDefaultArmor.get();
            // The current world game time is passed to createTerritory along with the default hp
            // and armor.
            long gameTime     = world.func_82737_E();

            // ── Faction key & replace logic (before entry creation) ──────────
            String replacedFaction = "";
            // Stays null for open-world claims and for structures-only profiles, so the parent
            // link further down is then skipped.
            String structureMainId = null; // territoire principal parent de la structure revendiquée

            if (structureClaim)
            {
                // Structure = sous-territoire du territoire principal du joueur
                // (sauf pour un profil limité aux structures).
                structureMainId = profile.isStructuresOnly() ? null
                                                             : TerritoryWarManager.findStakeTerritory(world, player);
                // A profile that is not structures-only must already own a main territory, as
                // found by findStakeTerritory.
                if (!profile.isStructuresOnly() && structureMainId == null)
                {
                    TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                    player.func_145747_a(new StringTextComponent(
                        "§cYou need a main territory before claiming structures."), player.func_110124_au());
                    return;
                }
                // Capacité sous-territoires
                TerritoryData.TerritoryEntry structMain = structureMainId != null
                        ? data.getTerritory(structureMainId) : null;
                // When there is no main territory, used and cap stay 0 and the slot check is
                // skipped. For example, with 2 slots and 2 used, 3 > 2 rejects the claim; with 1
                // used it passes.
                int used = structMain != null ? data.countUsedSlots(structureMainId) : 0;
                int cap  = structMain != null ? TerritoryLevelPerks.getSubSlots(structMain.getLevel()) : 0;
                if (structMain != null && used + 1 > cap)
                {
                    TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                    player.func_145747_a(new StringTextComponent(
                        "§cNo free sub-territory slots (" + used + "/" + cap + ")."), player.func_110124_au());
                    return;
                }

                // If the area is already occupied by a faction structure, remove it once the
                // checks above have passed, so a cancelled claim leaves it to its faction.
                TerritoryData.TerritoryEntry occupying = data.getTerritoryAt(msg.pos);
                // Only a faction-owned occupant is removed, from both the protection store and
                // TerritoryData under the same id. Its faction is kept in replacedFaction for
                // setStructureInfo and markClaimed. Because this runs after the refund checks, a
                // refunded claim never displaces the faction.
                if (occupying != null && occupying.isFactionOwned())
                {
                    replacedFaction = occupying.getStructureFaction();
                    String occId = occupying.getTerritoryId();
                    protectedData.removeRestrictedArea(occId);
                    data.removeTerritory(occId);
                }
            }

            // ── Revolutionary faction territory role ────────────────────────────
            // COMMANDER → auto-link to existing SUPREME_COMMANDER territory.
            // SUPREME_COMMANDER → while claiming, adopt existing COMMANDER territories.
            IEntityStats preStats = EntityStatsCapability.get(player);
            // revoRole stays empty for structure claims, for non-revolutionaries and for other
            // ranks, and an empty role skips the whole role block after creation.
            String revoRole = "";
            String supremeMainId = null;

            if (!structureClaim && preStats != null && preStats.isRevolutionary())
            {
                // Supreme takes precedence; the commander branch runs only when the supreme check
                // fails.
                if (preStats.hasRevolutionaryRank(FactionHelper.RevolutionaryRank.SUPREME_COMMANDER))
                {
                    revoRole = "supreme";
                }
                else if (preStats.hasRevolutionaryRank(FactionHelper.RevolutionaryRank.COMMANDER))
                {
                    revoRole = "commander";
                    // Takes the first top-level territory whose role is "supreme", in the map's
                    // iteration order, as the HQ.
                    for (TerritoryData.TerritoryEntry e : data.getAllTerritories().values())
                    {
                        if (!e.isSubTerritory() && "supreme".equals(e.getClaimRole()))
                        { supremeMainId = e.getTerritoryId(); break; }
                    }
                    if (supremeMainId != null)
                    {
                        TerritoryData.TerritoryEntry supHq = data.getTerritory(supremeMainId);
                        int used = data.countUsedSlots(supremeMainId);
                        // The HQ's capacity is checked before creation, so a full HQ refunds the
                        // claim instead of producing an unlinked commander territory.
                        int cap  = TerritoryLevelPerks.getSubSlots(supHq.getLevel());
                        if (used + 1 > cap)
                        {
                            TerritoryClaimManager.cancelAndRefund(world, msg.pos, player);
                            player.func_145747_a(new StringTextComponent(
                                "§cThe Revolutionary HQ has no free sub-territory slots! (" + used + "/" + cap + ")"),
                                player.func_110124_au());
                            return;
                        }
                    }
                }
            }

            // ── Create territory entry ───────────────────────────────────────────
            String territoryId = data.createTerritory(msg.label, msg.pos, size,
                                                      defaultHp, defaultArmor, gameTime);

            // ── Register owner (pirates claim as crew) ──────────────────────
            IEntityStats stats = EntityStatsCapability.get(player);
            // A pirate in a crew registers the crew name and the captain's UUID as owner, using
            // the player's own UUID when the crew has no captain. Pirates without a crew, and all
            // non-pirates, own the territory personally.
            if (stats != null && stats.isPirate())
            {
                ExtendedWorldData worldData = ExtendedWorldData.get();
                // Missing world data is treated the same as having no crew.
                Crew crew = (worldData != null) ? worldData.getCrewWithMember(player.func_110124_au()) : null;
                if (crew != null)
                {
                    Crew.Member captain = crew.getCaptain();
                    UUID captainUUID = (captain != null) ? captain.getUUID() : player.func_110124_au();
                    data.setCrewOwner(territoryId, crew.getName(), captainUUID);
                }
                else
                {
                    data.setPlayerOwner(territoryId, player.func_110124_au());
                }
            }
            else
            {
                data.setPlayerOwner(territoryId, player.func_110124_au());
            }

            // ── Build the ProtectedArea from defaults ────────────────────────────
            ProtectedArea newArea = new ProtectedArea(msg.pos, size, territoryId);

            // Each protection flag and restoration setting is read from the COMMON config at claim
            // time and set on the new area, which is keyed by the territory id.
            newArea.setBlockDestruction(JalverixPieceConfig.COMMON.allowBlockDestruction.get());
            newArea.setAbilitiesUsage(JalverixPieceConfig.COMMON.allowAbilities.get());
            newArea.setBlockRestoration(JalverixPieceConfig.COMMON.allowBlockRestoration.get());
            newArea.setStatLoss(JalverixPieceConfig.COMMON.allowStatLoss.get());
            newArea.setDeath(JalverixPieceConfig.COMMON.allowDeath.get());
            newArea.setEntityDamage(JalverixPieceConfig.COMMON.allowEntityDamage.get());

            newArea.setRestoreInterval(JalverixPieceConfig.COMMON.restorationInterval.get());
            newArea.setRestoreAmount(JalverixPieceConfig.COMMON.restorationAmount.get());
            newArea.setRestoreDistance(JalverixPieceConfig.COMMON.restorationDistance.get());
            newArea.setUnconsciousTime(JalverixPieceConfig.COMMON.unconsciousTime.get());

            // The area is registered under the territory id, the same id that removeRestrictedArea
            // uses when a faction occupant is displaced.
            protectedData.addRestrictedArea(newArea);

            // ── Apply revolutionary role + parent link ──────────────────────
            if (!"".equals(revoRole))
            {
                // Storing the role is what lets later claims find this territory, because the HQ
                // and commander loops match on getClaimRole.
                data.setClaimRole(territoryId, revoRole);
                // SUPREME: adopt existing COMMANDER territories as children while slots remain.
                if ("supreme".equals(revoRole))
                {
                    // Adopts other top-level "commander" territories and skips the new territory
                    // itself. Slot usage and capacity are recomputed on every match rather than
                    // cached, and the loop stops once used + 1 exceeds capacity, leaving the
                    // remaining commanders independent.
                    int linked = 0;
                    for (TerritoryData.TerritoryEntry e : data.getAllTerritories().values())
                    {
                        if (!e.getTerritoryId().equals(territoryId)
                                && !e.isSubTerritory()
                                && "commander".equals(e.getClaimRole()))
                        {
                            int u = data.countUsedSlots(territoryId);
                            int c = TerritoryLevelPerks.getSubSlots(
                                    data.getTerritory(territoryId).getLevel());
                            if (u + 1 > c) break;
                            data.setParentTerritory(e.getTerritoryId(), territoryId, 1);
                            linked++;
                        }
                    }
                    if (linked > 0)
                        player.func_145747_a(new StringTextComponent(
                                "§7" + linked + " existing Commander territory(s) now answer to this HQ."),
                                player.func_110124_au());
                }
                // COMMANDER: auto-link to existing SUPREME HQ.
                if ("commander".equals(revoRole))
                {
                    // supremeMainId is null when no top-level supreme territory existed at the
                    // earlier lookup.
                    if (supremeMainId != null)
                    {
                        data.setParentTerritory(territoryId, supremeMainId, 1);
                        player.func_145747_a(new StringTextComponent(
                                "§7Your territory was registered as a Commander sub-territory of the Revolutionary HQ."),
                                player.func_110124_au());
                    }
                    else
                    {
                        player.func_145747_a(new StringTextComponent(
                                "§7No Supreme Commander HQ exists yet - claimed as an independent territory."),
                                player.func_110124_au());
                    }
                }
            }

            if (structureClaim)
            {
                // Rattache la structure au territoire principal du joueur.
                if (structureMainId != null)
                {
                    // Links the structure as a sub-territory of the main territory, passing the
                    // same third argument 1 as every other parent link in this handler.
                    data.setParentTerritory(territoryId, structureMainId, 1);
                }
                // replacedFaction is the empty string unless a faction-owned occupant was removed
                // above.
                data.setStructureInfo(territoryId, replacedFaction, pendingStructureKey);
                // Records in per-world structure data that this structure key is now claimed by
                // the new territory, along with any faction it replaced.
                StructureTerritoryData.get(world).markClaimed(pendingStructureKey, territoryId, replacedFaction);
                // Convert the structure's NPCs for the capturing player.
                StructureTerritoryHandler.convertNpcsForCapturer(world,
                        data.getTerritory(territoryId), player);
            }

            // ── Stamp the core TE ────────────────────────────────────────────────
            coreTe.setTerritoryId(territoryId);

            // ── Cleanup ──────────────────────────────────────────────────────────
            TerritoryClaimManager.removePending(world, msg.pos);

            // The crew name is shown only to pirates whose crew name is non-null; everyone else
            // sees "you".
            String crewName = TerritoryClaimManager.getCrewName(player);
            String ownerDisplay = (stats != null && stats.isPirate() && crewName != null)
                                    ? crewName : "you";
            player.func_145747_a(new StringTextComponent(
                    "§aTerritory '" + msg.label + "' claimed by " + ownerDisplay + "!"),
                    player.func_110124_au());

            // ── Open the management GUI ──────────────────────────────────────────
            ModNetwork.sendToPlayer(
                    new OpenTerritoryCoreScreenPacket(msg.pos, msg.label), player);
        });
        // Marks the packet handled immediately, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
