/*
 * Turns player and figure data into wanted-poster tags and into the sorted entry list that a board
 * shows. refreshPlayerPoster reads the player's bounty, Fame and warlord status. It files their
 * poster in either the player-poster map or the contract-poster map of the board data, removing it
 * from the other map. getBoardEntries later reads whichever map matches the requested board. It
 * also adds the notorious and generated figures whose stored state is listed at the given game
 * time, building their poster tags with the same keys, and orders everything by value, highest
 * first.
 */
package net.Jalverix.zitoenpiece.bounty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.WantedPosterData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

public class BountyBoardHelper {

    /**
     * Backgrounds a poster can use; figures without their own background get one of these by
     * index, so reordering or resizing the array changes which background existing figures show.
     */
    private static final String[] BACKGROUNDS = {
            "forest1", "forest2", "jungle1", "jungle2", "hills1", "hills2",
            "hills3", "plains1", "plains2", "plains3", "taiga1", "taiga2"
    };

    // Contract posters are only available once Fame reaches this value.
    private static final long MIN_CONTRACT_VALUE = 1_000L;

    /**
     * Uses the server's default time zone, giving year, month and day joined by hyphens; it
     * becomes the poster date whenever a figure state holds none.
     */
    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String backgroundFor(NotoriousFigure figure) {
        if (figure.getBackground() != null && !figure.getBackground().isEmpty()) {
            return figure.getBackground();
        }
        // Fixed background per figure, picked from its id hash.
        int index = Math.abs(figure.getId().hashCode()) % BACKGROUNDS.length;
        // Example: an id whose hash is 25 gives 25 % 12 = 1, the second entry, and the same id
        // keeps mapping to that entry.
        return BACKGROUNDS[index];
    }

    /**
     * Texture is added only when the figure has one, and a null or empty poster date falls back to
     * today's date.
     */
    public static CompoundNBT buildFigurePoster(NotoriousFigure figure, String posterDate) {
        CompoundNBT tag = new CompoundNBT();
        tag.func_186854_a("UUID", figure.getUUID());
        tag.func_74778_a("Name", figure.getDisplayName());
        tag.func_74772_a("Bounty", figure.getBounty());
        tag.func_74757_a("IsExpired", false);
        tag.func_74778_a("Faction", figure.getFaction().toString());
        tag.func_74778_a("Background", backgroundFor(figure));
        tag.func_74778_a("Date", (posterDate == null || posterDate.isEmpty()) ? currentDate() : posterDate);
        // Seed is the high 64 bits of the figure's UUID, so the same figure gets the same seed
        // each time its poster is rebuilt.
        tag.func_74772_a("Seed", figure.getUUID().getMostSignificantBits());
        if (figure.getTexture() != null) {
            tag.func_74778_a("Texture", figure.getTexture().toString());
        }
        return tag;
    }

    /**
     * Unlike buildFigurePoster, the background here is always picked from the id hash, and the
     * faction string comes from the faction's id rather than its toString.
     */
    public static CompoundNBT buildGeneratedPoster(GeneratedFigure figure, String posterDate) {
        CompoundNBT tag = new CompoundNBT();
        tag.func_186854_a("UUID", figure.getUUID());
        tag.func_74778_a("Name", figure.getName());
        tag.func_74772_a("Bounty", figure.getReward());
        tag.func_74757_a("IsExpired", false);
        tag.func_74778_a("Faction", figure.getFaction().getFactionId().toString());
        tag.func_74778_a("Background", BACKGROUNDS[Math.abs(figure.getId().hashCode()) % BACKGROUNDS.length]);
        tag.func_74778_a("Date", (posterDate == null || posterDate.isEmpty()) ? currentDate() : posterDate);
        tag.func_74772_a("Seed", figure.getUUID().getMostSignificantBits());
        // Generated-figure details: faction and texture ordinals plus the rival owner's name.
        tag.func_74768_a("ZPGenFaction", figure.getFactionOrdinal());
        tag.func_74768_a("ZPGenTexture", figure.getTextureIndex());
        tag.func_74778_a("ZPRivalOwner", figure.getRivalOwnerName());
        return tag;
    }

    /** True when the player is a Warlord in their (server) world. */
    public static boolean isWarlordPlayer(PlayerEntity player) {
        // Only a server world holds warlord data, so this returns false on the client.
        if (!(player.field_70170_p instanceof ServerWorld)) return false;
        WarlordData warlordData = WarlordData.get((ServerWorld) player.field_70170_p);
        return warlordData != null && warlordData.isWarlord(player.func_110124_au());
    }

    /** Marines, bounty hunters and the World Government are ranked by Fame rather than bounty. */
    public static boolean isFameSide(IEntityStats stats) {
        return stats.isMarine() || stats.isBountyHunter() || stats.isWorldGovernment();
    }

    /**
     * Rebuilds the wanted poster for one player on whichever board their current state calls
     * for. Returns true when the board content changed.
     */
    public static boolean refreshPlayerPoster(PlayerEntity player) {
        BountyBoardData boardData = BountyBoardData.get();
        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Without either saved-data instance nothing is touched and the call reports no change.
        if (boardData == null || worldData == null) return false;

        UUID playerId = player.func_110124_au();
        IEntityStats stats = EntityStatsCapability.get(player);
        long bounty = worldData.getBounty(playerId);

        // Checked before the Fame side, so a warlord who also belongs to a Fame faction is still
        // posted by bounty on the contract list.
        if (isWarlordPlayer(player)) {
            // Warlords are listed on the contract list by their bounty, never on the bounty board.
            boardData.removePlayerPoster(playerId);
            if (bounty <= 0) {
                boardData.removeContractPoster(playerId);
                return false;
            }
            CompoundNBT existing = boardData.getContractPoster(playerId);
            // An existing poster with the same value is left alone and reported as unchanged, so
            // repeated refreshes don't rewrite the board.
            if (existing != null && existing.func_74763_f("Bounty") == bounty) return false;
            boardData.setContractPoster(playerId, new WantedPosterData(player, bounty).write());
            return true;
        }

        // Fame-side posters store the Fame value under the Bounty key, which is what
        // getBoardEntries reads and sorts by.
        if (isFameSide(stats)) {
            boardData.removePlayerPoster(playerId);
            long fame = FameCapability.getFame(player);
            // Example: Fame 999 drops any contract poster, while Fame 1,000 posts one or updates
            // it.
            if (fame < MIN_CONTRACT_VALUE) {
                boardData.removeContractPoster(playerId);
                return false;
            }
            CompoundNBT existing = boardData.getContractPoster(playerId);
            if (existing != null && existing.func_74763_f("Bounty") == fame) return false;
            boardData.setContractPoster(playerId, new WantedPosterData(player, fame).write());
            return true;
        }

        // Everyone else belongs on the bounty board, so a contract poster left from an earlier
        // state is dropped first; a zero or negative bounty removes the board poster too.
        boardData.removeContractPoster(playerId);
        if (bounty <= 0) {
            boardData.removePlayerPoster(playerId);
            return false;
        }
        CompoundNBT existing = boardData.getPlayerPoster(playerId);
        if (existing != null && existing.func_74763_f("Bounty") == bounty) return false;
        boardData.setPlayerPoster(playerId, new WantedPosterData(player, bounty).write());
        return true;
    }

    /**
     * gameTime decides which figures are listed, through FigureState.isListed.
     */
    public static List<BountyEntry> getBoardEntries(BoardType boardType, long gameTime) {
        List<BountyEntry> entries = new ArrayList<>();
        BountyBoardData boardData = BountyBoardData.get();
        if (boardData == null) return entries;

        Map<UUID, CompoundNBT> players = boardType == BoardType.BOUNTY_BOARD
                ? boardData.getPlayerPosters() : boardData.getContractPosters();
        for (Map.Entry<UUID, CompoundNBT> entry : players.entrySet()) {
            CompoundNBT tag = entry.getValue();
            long bounty = tag.func_74763_f("Bounty");
            // Player posters holding zero or less are skipped rather than shown.
            if (bounty <= 0) continue;
            entries.add(new BountyEntry(BountyEntry.TargetType.PLAYER, entry.getKey().toString(),
                    tag.func_74779_i("Name"), bounty, boardType, tag));
        }

        for (NotoriousFigure figure : NotoriousFigures.forBoard(boardType)) {
            FigureState state = boardData.getFigureState(figure.getId());
            if (!state.isListed(gameTime)) continue;
            entries.add(new BountyEntry(BountyEntry.TargetType.NOTORIOUS, figure.getId(),
                    figure.getDisplayName(), figure.getBounty(), boardType,
                    buildFigurePoster(figure, state.getPosterDate())));
        }

        // Generated figures for this board are posted as well.
        for (GeneratedFigure figure : GeneratedFigures.forBoard(boardData, boardType)) {
            FigureState state = boardData.getFigureState(figure.getId());
            if (!state.isListed(gameTime)) continue;
            entries.add(new BountyEntry(BountyEntry.TargetType.NOTORIOUS, figure.getId(),
                    figure.getName(), figure.getReward(), boardType,
                    buildGeneratedPoster(figure, state.getPosterDate())));
        }

        // The sort is stable, so equal values keep insertion order: players, then notorious
        // figures, then generated ones. Example: values 500, 2,000 and 1,200 come out as 2,000,
        // 1,200, 500.
        entries.sort(Comparator.comparingLong(BountyEntry::getBounty).reversed());
        return entries;
    }
}
