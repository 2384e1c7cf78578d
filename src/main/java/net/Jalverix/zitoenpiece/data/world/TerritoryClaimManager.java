package net.Jalverix.zitoenpiece.data.world;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.events.StructureTerritoryHandler;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/**
 * Tracks territory cores that have been placed but NOT yet confirmed, and runs
 * the timeout that removes / refunds an unconfirmed claim.
 *
 * Placing a core registers a PendingClaim carrying the item to refund. A
 * resolved claim is dropped with {@link #removePending}; otherwise
 * {@link #onWorldTick} expires it after {@link #PENDING_TIMEOUT_TICKS} and
 * returns the item to the placer.
 *
 * In-memory only: a server restart clears pending claims.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TerritoryClaimManager
{
    /** Two minutes at 20 ticks/second. */
    private static final long PENDING_TIMEOUT_TICKS = 2400L;

    public static String getStructureKey(PendingClaim pending) { return pending.structureKey; }

    /**
     * Removes the protected area of the given territory while a structure claim
     * is pending at this core, and remembers its id so the area can be restored
     * if the claim is cancelled or expires.
     */
    public static void suspendStructureArea(ServerWorld world, BlockPos pos, String territoryId)
    {
        // Does nothing if there is no pending claim at this position; the area is then left in
        // place.
        PendingClaim pending = getPending(world, pos);
        if (pending == null) return;
        pending.suspendedAreaTerritoryId = territoryId;
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        // The protected area's label is the territory id itself.
        if (protectedData != null) protectedData.removeRestrictedArea(territoryId);
    }

    private static void restoreSuspendedArea(ServerWorld world, PendingClaim pending)
    {
        // The area is rebuilt from the territory's current core position and size, not from the
        // removed area. It is skipped if the territory or its core is gone.
        if (pending.suspendedAreaTerritoryId.isEmpty()) return;
        TerritoryData td = TerritoryData.get(world);
        TerritoryData.TerritoryEntry entry = td.getTerritory(pending.suspendedAreaTerritoryId);
        if (entry == null || entry.getCorePosition() == null) return;
        StructureTerritoryHandler.registerProtectedArea(
                world, entry.getTerritoryId(), entry.getCorePosition(), entry.getSize());
    }

    /** The structure name of this pending entry, or empty for a normal core. */
    public static String getStructureName(PendingClaim pending) { return pending.structureName; }
    public static int getStructureRadius(PendingClaim pending) { return pending.structureRadius; }

    /** Holds the data needed to refund / resume an unconfirmed core placement. */
    public static class PendingClaim
    {
        private final UUID placerUUID;
        private final ResourceLocation dimension;
        private final BlockPos pos;
        private final ItemStack refundStack;
        /**
         * Not final because touch() pushes the expiry back.
         */
        private long expiryGameTime;
        // Non-empty when this claim is made through a structure, empty for a normal core placement.
        private String structureKey = "";
        // While a structure claim is active, the territory id whose area was suspended
        // (so it can be re-added if the claim is cancelled). Empty otherwise.
        private String suspendedAreaTerritoryId = "";
        private String structureName = "";
        private int structureRadius = 0;

        private PendingClaim(UUID placerUUID, ResourceLocation dimension, BlockPos pos,
                             ItemStack refundStack, long expiryGameTime)
        {
            this.placerUUID = placerUUID;
            this.dimension = dimension;
            this.pos = pos;
            this.refundStack = refundStack;
            this.expiryGameTime = expiryGameTime;
        }

        public UUID getPlacerUUID() { return this.placerUUID; }
        public BlockPos getPos() { return this.pos; }
    }

    /**
     * Static and shared by all dimensions; the dimension in the key keeps the same position in
     * different worlds apart.
     */
    private static final Map<String, PendingClaim> PENDING = new HashMap<>();

    private static String key(ServerWorld world, BlockPos pos)
    {
        // Dimension id plus the packed block position. A second registration at the same spot
        // replaces the first without refunding it.
        return world.func_234923_W_().func_240901_a_() + "@" + pos.func_218275_a();
    }

    // ========== PENDING REGISTRY ==========

    /** Register a placed core as a pending claim made through a structure. */
    public static void registerStructurePending(ServerWorld world, BlockPos pos, UUID placerUUID,
                                              ItemStack refundStack, String structureKey,
                                              String structureName, int structureRadius)
    {
        // Registers the plain claim first, then adds the structure fields to the entry just
        // stored.
        registerPending(world, pos, placerUUID, refundStack);
        PendingClaim pending = getPending(world, pos);
        if (pending != null)
        {
            pending.structureKey = structureKey;
            pending.structureName = structureName;
            pending.structureRadius = structureRadius;
        }
    }

    public static void registerPending(ServerWorld world, BlockPos pos, UUID placerUUID,
                                       ItemStack refundStack)
    {
        // A null refund stack becomes the empty stack, so refund() later skips it. Expiry is the
        // current game time plus 2400 ticks.
        PENDING.put(key(world, pos), new PendingClaim(placerUUID, world.func_234923_W_().func_240901_a_(),
                pos.func_185334_h(), refundStack != null ? refundStack : ItemStack.field_190927_a,
                world.func_82737_E() + PENDING_TIMEOUT_TICKS));
    }

    @Nullable
    public static PendingClaim getPending(ServerWorld world, BlockPos pos)
    {
        return PENDING.get(key(world, pos));
    }

    public static boolean hasPending(ServerWorld world, BlockPos pos)
    {
        return PENDING.containsKey(key(world, pos));
    }

    /** Restart the timeout of a pending claim. */
    public static void touch(ServerWorld world, BlockPos pos)
    {
        PendingClaim p = PENDING.get(key(world, pos));
        // Resets the timeout from now rather than adding to the remaining time.
        if (p != null) p.expiryGameTime = world.func_82737_E() + PENDING_TIMEOUT_TICKS;
    }

    /** Forget a pending claim without refunding (it was resolved by a real claim). */
    public static void removePending(ServerWorld world, BlockPos pos)
    {
        PENDING.remove(key(world, pos));
    }

    /** Cancel a claim and return the core item. */
    public static void cancelAndRefund(ServerWorld world, BlockPos pos, @Nullable ServerPlayerEntity preferredPlayer)
    {
        // Removed before the refund so the timeout tick cannot refund the same claim a second
        // time. The core is removed even if no pending claim existed.
        PendingClaim pending = PENDING.remove(key(world, pos));
        removeCoreIfUnclaimed(world, pos);
        if (pending != null)
        {
            restoreSuspendedArea(world, pending);
            refund(world, pending, preferredPlayer);
        }
    }

    /** Remove an unclaimed core block (one with no claimed territory yet). */
    private static void removeCoreIfUnclaimed(ServerWorld world, BlockPos pos)
    {
        // Only a core with no territory id is removed; a core that was claimed in the meantime
        // stays.
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TerritoryCoreBlockEntity)
        {
            String id = ((TerritoryCoreBlockEntity) te).getTerritoryId();
            if (id == null || id.isEmpty())
                world.func_217377_a(pos, false);
        }
    }

    private static void refund(ServerWorld world, PendingClaim pending, @Nullable ServerPlayerEntity preferredPlayer)
    {
        // An empty refund stack means there is nothing to return.
        if (pending.refundStack.func_190926_b())
            return;

        ServerPlayerEntity target = preferredPlayer;
        // Without a preferred player, the refund goes to the placer, and only if they are online.
        if (target == null)
            target = world.func_73046_m().func_184103_al().func_177451_a(pending.placerUUID);

        // The stored stack is copied so it stays unchanged. When the copy is not added to the
        // inventory, it is dropped at the center of the core block.
        ItemStack stack = pending.refundStack.func_77946_l();
        if (target != null && target.field_71071_by.func_70441_a(stack))
            return; // added to inventory
        InventoryHelper.func_180173_a(world,
                pending.pos.func_177958_n() + 0.5, pending.pos.func_177956_o() + 0.5,
                pending.pos.func_177952_p() + 0.5, stack);
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event)
    {
        // Runs only in the END phase, so the check runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        long now = world.func_82737_E();

        // Runs every 100 ticks, so a claim can expire up to 99 ticks after its expiry time.
        if (now % 100L != 0) return; // check every 5 seconds

        ResourceLocation dimension = world.func_234923_W_().func_240901_a_();
        Iterator<Map.Entry<String, PendingClaim>> it = PENDING.entrySet().iterator();
        while (it.hasNext())
        {
            PendingClaim pending = it.next().getValue();
            // Each world handles only its own dimension's claims, because the shared map holds
            // claims from all dimensions.
            if (!pending.dimension.equals(dimension) || now < pending.expiryGameTime)
                continue;
            // Removed through the iterator before the side effects; removing from the map directly
            // while iterating would break the loop.
            it.remove();
            removeCoreIfUnclaimed(world, pending.pos);
            restoreSuspendedArea(world, pending);
            refund(world, pending, null);

            ServerPlayerEntity placer = world.func_73046_m().func_184103_al().func_177451_a(pending.placerUUID);
            if (placer != null)
                placer.func_145747_a(new StringTextComponent(
                        "§eYour territory claim timed out and the flag was returned."), placer.func_110124_au());
        }
    }

    // ========== LIMIT / PROFILE CHECKS ==========

    /** Resolve the claim profile for the player. */
    public static TerritoryClaimProfiles.Profile resolveProfile(ServerPlayerEntity player, ServerWorld world)
    {
        return TerritoryClaimProfiles.resolve(player, world);
    }

    /** Returns an error message if the player/crew has reached the territory cap, else null. */
    @Nullable
    public static String checkLimits(ServerPlayerEntity player, ServerWorld world,
                                     TerritoryClaimProfiles.Profile profile)
    {
        TerritoryData territoryData = TerritoryData.get(world);
        IEntityStats stats = EntityStatsCapability.get(player);
        // At least 1, even if the profile gives 0 or a negative number.
        int maxTerritories = Math.max(1, profile.getMaxTerritories());

        // A pirate in a crew is counted against crew-wide territories. Pirates without a crew and
        // all other players are counted against their own territories.
        if (stats != null && stats.isPirate())
        {
            String crewName = getCrewName(player);
            if (crewName != null && !crewName.isEmpty())
            {
                int crewTerritories = territoryData.countTerritoriesForCrew(crewName);
                if (crewTerritories >= maxTerritories)
                    return "§cYour crew already owns the maximum number of territories! (" + maxTerritories + ")";
                // A crew member under the crew cap passes without a check of their personal count.
                return null;
            }
        }

        int playerTerritories = territoryData.countTerritoriesForPlayer(player.func_110124_au());
        if (playerTerritories >= maxTerritories)
            return "§cYou already own the maximum number of territories! (" + maxTerritories + ")";
        return null;
    }

    /** Returns an error message if the position is too close to an existing protected area, else null. */
    @Nullable
    public static String checkDistance(ServerWorld world, BlockPos pos)
    {
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        if (protectedData == null)
            return "§cWorld data not available.";
        // Only area centers are compared, so a large area's edge can be closer than this distance.
        // System territory areas are included too.
        int minDistance = JalverixPieceConfig.COMMON.territoryMinDistance.get();
        for (ProtectedArea area : protectedData.getAllRestrictions().values())
            if (area.getCenter().func_218141_a(pos, minDistance))
                return "§cToo close to another territory! (Min distance: " + minDistance + " blocks)";
        return null;
    }

    // ========== HELPERS ==========

    /** Get the name of the crew a player belongs to, or null if not in a crew. */
    @Nullable
    public static String getCrewName(ServerPlayerEntity player)
    {
        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Returns null when world data is unavailable, the same as "not in a crew".
        if (worldData == null) return null;
        Crew crew = worldData.getCrewWithMember(player.func_110124_au());
        return (crew != null) ? crew.getName() : null;
    }
}
