package net.Jalverix.zitoenpiece.bounty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.bosses.lesser.BossTier;
import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossFaction;
import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossNames;
import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossStyle;

/**
 * Keeps the bounty board and the contract list stocked with generated figures.
 * Each board is topped up to {@link #POOL_SIZE} non-rival figures; figures
 * claimed as rivals do not count towards that size.
 *
 * <p>Figures are stored in {@link BountyBoardData} as {@link GeneratedFigure}
 * records carrying their own {@link BossTier}, {@link LesserBossStyle} and reward.
 */
public class GeneratedFigures {

    /** Number of non-rival generated figures kept on each board. */
    public static final int POOL_SIZE = 12;

    /** Age in ticks after which an undefeated, non-rival figure is replaced. */
    public static final long STALE_TICKS = 168_000L;

    /** Retry budget for finding a name that isn't already in use. */
    private static final int MAX_NAME_ATTEMPTS = 24;

    public static void ensurePools(BountyBoardData data, Random random, long gameTime) {
        topUp(data, BoardType.BOUNTY_BOARD, random, gameTime);
        topUp(data, BoardType.CONTRACT_LIST, random, gameTime);
    }

    private static void topUp(BountyBoardData data, BoardType board, Random random, long gameTime) {
        // Starts from the board's current non-rival count, so 9 members means 3 new figures; a
        // board already at 12 or more gets none.
        for (int active = countPoolMembers(data, board); active < POOL_SIZE; active++) {
            GeneratedFigure figure = create(data, board, random, gameTime);
            // Null means no faction fits this board, and every further try would fail the same
            // way, so the top-up stops here.
            if (figure == null) {
                return;
            }
            data.addGeneratedFigure(figure);
        }
    }

    /**
     * Rivals are skipped on every board; forBoard, by contrast, includes them.
     */
    public static int countPoolMembers(BountyBoardData data, BoardType board) {
        int count = 0;
        for (GeneratedFigure figure : data.getGeneratedFigures()) {
            if (figure.isRival()) {
                continue;
            }
            if (figure.getBoard() == board) {
                count++;
            }
        }
        return count;
    }

    @Nullable
    public static GeneratedFigure create(BountyBoardData data, BoardType board, Random random, long gameTime) {
        LesserBossFaction faction = rollFaction(board, random);
        if (faction == null) {
            return null;
        }

        // The id is "gen_" plus the first 12 characters of a random UUID string, 16 characters in
        // all.
        String id = "gen_" + UUID.randomUUID().toString().substring(0, 12);
        GeneratedFigure figure = new GeneratedFigure(id);
        // The name is checked against every stored figure, rivals and both boards included.
        figure.setName(rollUniqueName(data, random));
        figure.setFaction(faction);
        figure.setStyle(LesserBossStyle.random(random));

        // One in three generated figures roll EARLY_PLUS; the rest EARLY.
        BossTier tier = random.nextInt(3) == 0 ? BossTier.EARLY_PLUS : BossTier.EARLY;
        figure.setTier(tier);
        figure.setReward(tier.rollReward(random));

        // The index falls in [0, textureCount); Random.nextInt throws if the faction reports zero
        // textures.
        figure.setTextureIndex(random.nextInt(faction.getTextureCount()));
        figure.setCreatedAt(gameTime);
        return figure;
    }

    @Nullable
    private static LesserBossFaction rollFaction(BoardType board, Random random) {
        List<LesserBossFaction> options = new ArrayList<>();
        for (LesserBossFaction faction : LesserBossFaction.values()) {
            boolean fameOnly = faction.usesFame();
            // Fame-using factions go only to the contract list, and all others only to the bounty
            // board.
            if (fameOnly == (board == BoardType.CONTRACT_LIST)) {
                options.add(faction);
            }
        }
        if (options.isEmpty()) {
            return null;
        }
        return options.get(random.nextInt(options.size()));
    }

    private static String rollUniqueName(BountyBoardData data, Random random) {
        Set<String> taken = new HashSet<>();
        for (GeneratedFigure figure : data.getGeneratedFigures()) {
            taken.add(figure.getName());
        }
        String name = LesserBossNames.roll(random);
        int attempts = 0;
        // After 24 retries the last rolled name is kept even if it is taken, so duplicate names
        // are possible.
        while (taken.contains(name) && attempts < MAX_NAME_ATTEMPTS) {
            name = LesserBossNames.roll(random);
            attempts++;
        }
        return name;
    }

    /**
     * Drops every non-rival figure older than {@link #STALE_TICKS} that has never
     * been defeated, then tops the pools back up if anything was removed.
     */
    public static void rotateStale(BountyBoardData data, Random random, long gameTime) {
        List<GeneratedFigure> stale = new ArrayList<>();
        for (GeneratedFigure figure : data.getGeneratedFigures()) {
            // A figure defeated even once never goes stale. For example, one created at tick 1,000
            // is stale from tick 169,000.
            if (figure.isRival() || figure.getDefeatCount() > 0) {
                continue;
            }
            if (gameTime - figure.getCreatedAt() >= STALE_TICKS) {
                stale.add(figure);
            }
        }
        for (GeneratedFigure figure : stale) {
            data.removeGeneratedFigure(figure.getId());
        }
        // The boards are refilled only when something was removed.
        if (!stale.isEmpty()) {
            ensurePools(data, random, gameTime);
        }
    }

    /**
     * Records a defeat on the figure; a retired figure is removed and the pools
     * are topped back up.
     */
    public static void onDefeated(BountyBoardData data, GeneratedFigure figure,
                                  Random random, long gameTime) {
        figure.registerDefeat(random);
        // The figure is removed before the refill, so the refill counts the freed slot.
        if (figure.isRetired()) {
            data.removeGeneratedFigure(figure.getId());
            ensurePools(data, random, gameTime);
        } else {
            data.markDirty();
        }
    }

    /**
     * Marks a generated figure as the given hunter's rival.
     */
    public static void claimRival(BountyBoardData data, GeneratedFigure figure,
                                  UUID owner, String ownerName, Random random, long gameTime) {
        figure.claimAsRival(owner, ownerName);
        data.markDirty();
        // Rivals don't count towards the pool size, so refill the boards.
        ensurePools(data, random, gameTime);
    }

    public static List<GeneratedFigure> forBoard(BountyBoardData data, BoardType board) {
        List<GeneratedFigure> list = new ArrayList<>();
        for (GeneratedFigure figure : data.getGeneratedFigures()) {
            if (figure.getBoard() == board) {
                list.add(figure);
            }
        }
        return list;
    }

    /**
     * Returns false when the board data isn't loaded or the UUID is null.
     */
    public static boolean isGenerated(UUID uuid) {
        BountyBoardData data = BountyBoardData.get();
        return data != null && uuid != null && data.getGeneratedFigureByUUID(uuid) != null;
    }
}
