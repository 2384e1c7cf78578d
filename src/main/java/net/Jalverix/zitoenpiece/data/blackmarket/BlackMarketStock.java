/*
 * Builds the merchant's catalogue. init() parses the configured stock lines into POOL, skipping
 * any that fail to parse or resolve. roll() then draws weighted entries from that pool without
 * replacement and turns each into a merchant-stock listing with a random quantity. Until init()
 * has filled the pool, roll() returns an empty list.
 */
package net.Jalverix.zitoenpiece.data.blackmarket;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Rolls the merchant's catalogue from the configured, weighted pool.
 */
public final class BlackMarketStock {

    private static final Logger LOGGER = LogManager.getLogger("JalverixPiece/BlackMarket");
    private static final Random RANDOM = new Random();

    private static final List<StockPoolEntry> POOL = new ArrayList<>();

    private BlackMarketStock() {
    }

    public static void init() {
        // Clearing first lets init run again without duplicating entries.
        POOL.clear();

        int skipped = 0;
        for (String line : JalverixPieceConfig.getBlackMarketStock()) {
            StockPoolEntry entry = StockPoolEntry.parse(line);
            if (entry == null || !entry.isResolvable()) {
                skipped++;
                continue;
            }
            POOL.add(entry);
        }

        LOGGER.info("Loaded {} black market stock entries, skipped {}.", POOL.size(), skipped);
    }

    public static List<StockPoolEntry> getPool() {
        return POOL;
    }

    /**
     * Draws up to {@code count} entries from the pool, weighted, without replacement.
     */
    public static List<MarketListing> roll(int count) {
        List<MarketListing> listings = new ArrayList<>();

        if (POOL.isEmpty() || count <= 0) {
            return listings;
        }

        List<StockPoolEntry> remaining = new ArrayList<>(POOL);
        // Each pick removes its entry, so at most the pool size can be drawn; an entry whose item
        // no longer resolves still uses up a pick, so fewer listings may come back.
        int picks = Math.min(count, remaining.size());

        for (int i = 0; i < picks; i++) {
            StockPoolEntry entry = pickWeighted(remaining);
            if (entry == null) {
                break;
            }
            remaining.remove(entry);

            Item item = entry.resolveItem();
            if (item == null) {
                continue;
            }

            int span = entry.getMaxQuantity() - entry.getMinQuantity() + 1;
            // Quantity spans min..max inclusive: min 2 and max 5 give a span of 4 and 2 to 5
            // pieces, while a max below min always yields min.
            int quantity = entry.getMinQuantity() + RANDOM.nextInt(Math.max(1, span));

            ItemStack stack = new ItemStack(item, quantity);
            listings.add(MarketListing.merchantStock(stack, entry.getPricePerPiece()));
        }

        return listings;
    }

    private static StockPoolEntry pickWeighted(List<StockPoolEntry> entries) {
        int total = 0;
        for (StockPoolEntry entry : entries) {
            total += entry.getWeight();
        }

        // Null when the weights sum to zero or less, which ends roll early.
        if (total <= 0) {
            return null;
        }

        // Weights 3 and 1 give a total of 4: rolls 0 to 2 pick the first entry, and 3 picks the
        // second.
        int roll = RANDOM.nextInt(total);
        int cumulative = 0;

        for (StockPoolEntry entry : entries) {
            cumulative += entry.getWeight();
            if (roll < cumulative) {
                return entry;
            }
        }

        return entries.get(entries.size() - 1);
    }
}
