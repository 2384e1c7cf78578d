package net.Jalverix.zitoenpiece.data.impeldown;

/**
 * Short helper methods for sentence lengths, bounty levels and time formatting.
 */
public class SentenceHelper {

    /** Sentinel for a life sentence */
    public static final long LIFE_SENTENCE = Long.MAX_VALUE;

    /** Fugitive duration: 7 days of real time = 12,096,000 ticks */
    public static final long FUGITIVE_DURATION_TICKS = 12_096_000L;

    /**
     * Derives the cell level that corresponds to a bounty amount.
     * Thresholds scale aggressively - level 4 minimum is 200 Million.
     */
    public static int getLevelForBounty(long bounty) {
        // Thresholds are inclusive lower bounds. For example, exactly 200,000,000 gives level 4.
        if (bounty >= 1_000_000_000L) return 6;
        if (bounty >= 500_000_000L)   return 5;
        if (bounty >= 200_000_000L)   return 4;
        if (bounty >= 100_000_000L)   return 3;
        if (bounty >= 50_000_000L)    return 2;
        return 1;
    }

    /**
     * Returns the sentence length in ticks for a given cell level.
     * Level 1 serves 30 min, level 6 is a life sentence.
     */
    public static long getSentenceLengthForLevel(int level) {
        switch (level) {
            // Durations are at 20 ticks per second: 36,000 / 20 = 1,800 s = 30 min.
            case 1: return 36_000L;   // 30 min  - under 50M
            case 2: return 72_000L;   // 1 hr    - 50M-100M
            case 3: return 144_000L;  // 2 hr    - 100M-200M
            case 4: return 288_000L;  // 4 hr    - 200M-500M
            case 5: return 576_000L;  // 8 hr    - 500M-1B
            case 6: return LIFE_SENTENCE;                // life  - 1B+
            // Level 0 and levels above 6 get the level-1 length.
            default: return 36_000L;
        }
    }

    /** Returns true if the sentence is a life term */
    public static boolean isLifeSentence(long lengthTicks) {
        // Only the exact sentinel counts as life. Any other large value is a fixed term.
        return lengthTicks == LIFE_SENTENCE;
    }

    /** Formats a tick count as HH:MM:SS for display */
    public static String formatTicks(long ticks) {
        // The sentinel is checked first, so life terms never reach the arithmetic as a huge hours
        // count.
        if (ticks == LIFE_SENTENCE) return "Life";
        long totalSec = ticks / 20;
        long h = totalSec / 3600;
        long m = (totalSec % 3600) / 60;
        long s = totalSec % 60;
        // Example: 72,000 ticks is 3,600 s, giving "01:00:00". Hours are not capped at 24.
        return String.format("%02d:%02d:%02d", h, m, s);
    }
}
