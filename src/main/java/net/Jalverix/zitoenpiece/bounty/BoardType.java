package net.Jalverix.zitoenpiece.bounty;

/**
 * Which board a target is listed on. Ordinals are stored in NBT and sent in packets, so the
 * order of the constants must not change.
 */
public enum BoardType {
    BOUNTY_BOARD,
    CONTRACT_LIST,
    UNLISTED;

    /**
     * Unknown ordinals fall back to BOUNTY_BOARD, the default board.
     */
    public static BoardType byOrdinal(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) return BOUNTY_BOARD;
        return values()[ordinal];
    }
}
