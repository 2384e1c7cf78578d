/*
 * Moves a player through the Impel Down prison states and keeps three things in step for each
 * move: the player's prisoner data, the occupants of the world's cells, and the guards around each
 * cell. imprison, reached directly or through imprisonByBounty, claims a cell, confiscates items,
 * snapshots bounty, fame and devotion, then teleports the player and spawns guards. freeFromCell
 * turns a prisoner into an escapee who is still inside the prison. escapeToFreedom turns a
 * prisoner or escapee into a fugitive with a higher bounty. recaptureToCell sends an escapee or
 * fugitive back to a cell, and release ends the sentence. Each path that adds or removes a cell
 * occupant calls func_76185_a on the config right afterwards.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.fame.IFameData;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGJailerPromotionHelper;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class ImpelDownService {

    /**
     * Returns false with no state changed when the prison is disabled, no cell is available, the
     * player has no prisoner capability, or the cell refuses the occupant. The requested level
     * only guides which cell is picked.
     */
    public static boolean imprison(ServerPlayerEntity player, int level, String crimeTag) {
        ServerWorld world = player.func_184102_h().func_241755_D_();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        if (!config.isEnabled()) return false;

        Cell cell = config.pickAvailableCell(level, player.func_70681_au());
        if (cell == null) return false;

        IPrisonerData data = PrisonerCapability.get(player);
        if (data == null) return false;

        // The cell is claimed before any prisoner field is written, so a refused claim leaves the
        // player's data untouched.
        if (!cell.addOccupant(player.func_110124_au())) return false;
        config.func_76185_a();

        // The picked cell may sit on a different level than the one requested. The sentence, the
        // chat message and the news entry all use the cell's own level.
        int actualLevel = cell.getLevel();

        data.setImprisoned(true);
        data.setFugitive(false);
        data.setFugitiveTicks(0L);
        data.setLaborCreditTicks(0L);
        data.setLevel(actualLevel);
        data.setCellPos(cell.getSpawnPos());
        data.setCellId(cell.getId());
        data.setSentenceLengthTicks(SentenceHelper.getSentenceLengthForLevel(actualLevel));
        data.setSentenceServedTicks(0L);
        // A null tag is stored as an empty string. The news text below treats null and empty the
        // same way.
        data.setCrimeTag(crimeTag == null ? "" : crimeTag);
        data.setImprisonedAt(System.currentTimeMillis());

        // The confiscated items are kept in the prisoner data. They are given back by
        // freeFromCell, by release, or when a recapture finds no cell.
        ImpelDownInventory.confiscate(player, data);
        snapshotStats(player, data);

        BlockPos pos = cell.getSpawnPos();
        teleportToPrison(player, pos);
        GuardSpawner.spawnGuardsForCell(world, cell);

        player.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_RED + "You have been imprisoned in Impel Down Level " + actualLevel + "."),
                player.func_110124_au());

        MorganNewsWorldData news = MorganNewsWorldData.get(world);
        if (news != null) {
            // With crimeTag "piracy" and level 3, the text is "Charged with piracy. Held on Level
            // 3.". With no tag, it is "Held on Level 3.".
            String reason = (crimeTag == null || crimeTag.isEmpty())
                    ? "Held on Level " + actualLevel + "."
                    : "Charged with " + crimeTag + ". Held on Level " + actualLevel + ".";
            news.recordEvent(player, "IMPEL_DOWN_SENTENCED", world.func_82737_E(), reason);
        }
        return true;
    }

    /**
     * Also used to send players to the entrance and to exit landings, not only to cells. The
     * target is centred on the block, so (10, 64, -3) becomes (10.5, 64, -2.5). If the player is
     * in another world, the cross-world call is used and keeps the player's current yaw and pitch.
     */
    private static void teleportToPrison(ServerPlayerEntity player, BlockPos pos) {
        ServerWorld overworld = player.func_184102_h().func_241755_D_();
        if (player.func_71121_q() != overworld) {
            player.func_200619_a(overworld, pos.func_177958_n() + 0.5, pos.func_177956_o(),
                    pos.func_177952_p() + 0.5, player.field_70177_z, player.field_70125_A);
        } else {
            player.func_70634_a(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        }
    }

    /**
     * Only acts on a player who is currently imprisoned. The cell is found by its stored id, or
     * else by searching for the player's UUID. The player is not teleported.
     */
    public static void freeFromCell(ServerPlayerEntity player) {
        IPrisonerData data = PrisonerCapability.get(player);
        if (data == null || !data.isImprisoned()) return;

        ServerWorld world = player.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);

        UUID cellId = data.getCellId();
        Cell cell = cellId != null ? config.getCell(cellId) : config.getCellOfPrisoner(player.func_110124_au());
        if (cell != null) {
            cell.removeOccupant(player.func_110124_au());
            config.func_76185_a();
        }

        ImpelDownInventory.restore(player, data);
        // Guards and reinforcements are removed only when a cell id was stored, because the
        // despawn calls are keyed by that id.
        if (cellId != null) {
            GuardSpawner.despawnGuardsForCell(world, cellId);
            GuardSpawner.despawnReinforcementsForPrisoner(world, player.func_110124_au());
        }

        // Unlike release, the data is not cleared. The cell id and level stay, so recaptureToCell
        // can aim for the same cell and escapeToFreedom can still despawn that cell's guards.
        data.setImprisoned(false);
        data.setEscapee(true);
        data.clearStatsSnapshots();
        data.clearConfiscatedItems();

        player.func_145747_a(new StringTextComponent(TextFormatting.WHITE +
                "You've managed to break out of your cell. This is just the beginning, escape to the surface!"),
                player.func_110124_au());
    }

    /**
     * Accepts only escapees and fugitives. The fugitive state is cleared first, even when no cell
     * is found afterwards.
     */
    public static boolean recaptureToCell(ServerPlayerEntity player) {
        IPrisonerData data = PrisonerCapability.get(player);
        if (data == null || (!data.isEscapee() && !data.isFugitive())) return false;

        data.setFugitive(false);
        data.setFugitiveTicks(0L);

        ServerWorld world = player.func_184102_h().func_241755_D_();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        UUID self = player.func_110124_au();

        // Prefer the original cell if it still has room (or still holds this player)
        UUID originalId = data.getCellId();
        Cell cell = originalId != null ? config.getCell(originalId) : null;
        // The original cell is reused if it has room or still lists this player, so a player who
        // is still counted is not added a second time.
        boolean reclaimable = cell != null && (!cell.isFull() || cell.hasOccupant(self));
        if (!reclaimable) {
            // A stored level of zero or less falls back to level 1 for the new pick.
            int level = data.getLevel() > 0 ? data.getLevel() : 1;
            cell = config.pickAvailableCell(level, player.func_70681_au());
        }
        // With no cell anywhere, the sentence is voided: stored items are restored and all
        // prisoner data is cleared.
        if (cell == null) {
            release(player);
            ImpelDownInventory.restore(player, data);
            data.clear();
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.YELLOW + "Impel Down has no available cell, your sentence is voided."),
                    player.func_110124_au());
            return false;
        }

        // The sentence length and served ticks are left as they are, so the earlier sentence
        // carries on rather than restarting.
        data.setImprisoned(true);
        data.setEscapee(false);
        data.setLevel(cell.getLevel());
        data.setCellPos(cell.getSpawnPos());
        data.setCellId(cell.getId());
        cell.addOccupant(self);
        config.func_76185_a();

        ImpelDownInventory.confiscate(player, data);
        snapshotStats(player, data);

        BlockPos pos = cell.getSpawnPos();
        teleportToPrison(player, pos);
        GuardSpawner.spawnGuardsForCell(world, cell);

        player.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_RED + "You've been dragged back to your cell."),
                player.func_110124_au());
        return true;
    }

    /**
     * A player with no stats capability counts as having a bounty of 0 when the level is chosen.
     */
    public static boolean imprisonByBounty(ServerPlayerEntity player, String crimeTag) {
        IEntityStats stats = EntityStatsCapability.get(player);
        long bounty = stats != null ? stats.getBounty() : 0L;
        int level = SentenceHelper.getLevelForBounty(bounty);
        return imprison(player, level, crimeTag);
    }

    /**
     * Looks up the cell the same way freeFromCell does, but then clears all prisoner data. The
     * player is moved to the entrance only if one is configured; otherwise they stay where they
     * are.
     */
    public static void release(ServerPlayerEntity player) {
        IPrisonerData data = PrisonerCapability.get(player);
        if (data == null || !data.isImprisoned()) return;

        ServerWorld world = player.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);

        UUID cellId = data.getCellId();
        Cell cell = cellId != null ? config.getCell(cellId) : config.getCellOfPrisoner(player.func_110124_au());
        if (cell != null) {
            cell.removeOccupant(player.func_110124_au());
            config.func_76185_a();
        }

        ImpelDownInventory.restore(player, data);
        if (cellId != null) {
            GuardSpawner.despawnGuardsForCell(world, cellId);
            GuardSpawner.despawnReinforcementsForPrisoner(world, player.func_110124_au());
        }
        data.clear();

        if (config.hasEntrance()) {
            BlockPos exit = config.getEntrancePos();
            teleportToPrison(player, exit);
        }

        player.func_145747_a(new StringTextComponent(TextFormatting.GREEN + "You have been released from Impel Down."),
                player.func_110124_au());
    }

    public static void escapeToFreedom(ServerPlayerEntity player) {
        IPrisonerData data = PrisonerCapability.get(player);
        if (data == null) return;
        // Imprisoned players and escapees both qualify. A fugitive who is neither returns here
        // unchanged.
        if (!data.isImprisoned() && !data.isEscapee()) return;

        ServerWorld world = player.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);

        UUID cellId = data.getCellId();
        if (cellId != null) {
            Cell cell = config.getCell(cellId);
            if (cell != null) {
                cell.removeOccupant(player.func_110124_au());
                config.func_76185_a();
            }
            GuardSpawner.despawnGuardsForCell(world, cellId);
            GuardSpawner.despawnReinforcementsForPrisoner(world, player.func_110124_au());
        }

        // Escapees already got their items back in freeFromCell, so items are restored only for
        // players who are still imprisoned.
        if (data.isImprisoned()) {
            ImpelDownInventory.restore(player, data);
        }

        // A random exit landing is picked first, the entrance is the fallback, and with neither
        // the player is not moved.
        List<Anchor> landings = new ArrayList<>(config.getAnchorsOfType(AnchorType.EXIT_LANDING));
        BlockPos teleportTo = null;
        if (!landings.isEmpty()) {
            teleportTo = landings.get(player.func_70681_au().nextInt(landings.size())).getPos();
        } else if (config.hasEntrance()) {
            teleportTo = config.getEntrancePos();
        }
        if (teleportTo != null) {
            teleportToPrison(player, teleportTo);
        }

        // The level and escape-attempt count are read before clear() and written back after it, so
        // they are the only prisoner fields that survive besides the new fugitive flags.
        int keptLevel = data.getLevel();
        int keptAttempts = data.getEscapeAttempts();
        data.clear();
        data.setLevel(keptLevel);
        data.setEscapeAttempts(keptAttempts);
        data.setFugitive(true);
        data.setFugitiveTicks(0L);

        // Bounty grows by half, but by at least 50,000,000
        IEntityStats stats = EntityStatsCapability.get(player);
        long bountyBump = 0L;
        if (stats != null) {
            long current = stats.getBounty();
            // Half of the bounty exceeds 50,000,000 only once the bounty passes 100,000,000. So
            // 200,000,000 becomes 300,000,000 (a rise of 100,000,000), while 40,000,000 becomes
            // 90,000,000 because 60,000,000 is below the minimum rise.
            long bumped = Math.max((long) (current * 1.5), current + 50_000_000L);
            bountyBump = bumped - current;
            stats.setBounty(bumped);
        }

        MorganNewsWorldData news = MorganNewsWorldData.get(world);
        if (news != null) {
            news.recordEvent(player, "IMPEL_DOWN_ESCAPE", world.func_82737_E(),
                    "Escaped from Level " + keptLevel + ".");
        }

        player.func_145747_a(new StringTextComponent(TextFormatting.GREEN +
                "You've escaped from Impel Down. Bounty raised by " + bountyBump + "... " +
                "The World Government will hunt you for this."), player.func_110124_au());

        WGJailerPromotionHelper.onPlayerEscaped(world);
    }

    /**
     * Each snapshot is written only when its capability is present. If a capability is missing,
     * the earlier snapshot value stays in the prisoner data.
     */
    private static void snapshotStats(ServerPlayerEntity player, IPrisonerData data) {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null) data.setBountySnapshot(stats.getBounty());

        IFameData fame = FameCapability.get(player);
        if (fame != null) data.setFameSnapshot(fame.getFame());

        IDevotionData devotion = DevotionCapability.get(player);
        if (devotion != null) data.setDevotionSnapshot(devotion.getDevotion());
    }
}
