/*
 * Holds one board row: a player or notorious target with its display name, value, board and poster
 * tag. It converts the row to and from a tag whose keys write and from share. Both enums are
 * stored by ordinal, so adding or reordering constants changes how saved or sent entries decode.
 */
package net.Jalverix.zitoenpiece.bounty;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;

public class BountyEntry {

    public enum TargetType {
        PLAYER,
        NOTORIOUS;

        /**
         * Out-of-range ordinals fall back to PLAYER instead of throwing.
         */
        public static TargetType byOrdinal(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) return PLAYER;
            return values()[ordinal];
        }
    }

    private final TargetType targetType;
    private final String targetKey;
    private final String displayName;
    private final long bounty;
    private final BoardType boardType;
    private final CompoundNBT posterData;

    public BountyEntry(TargetType targetType, String targetKey, String displayName, long bounty,
                       BoardType boardType, CompoundNBT posterData) {
        this.targetType = targetType;
        this.targetKey = targetKey;
        this.displayName = displayName;
        this.bounty = bounty;
        this.boardType = boardType;
        this.posterData = posterData;
    }

    public static BountyEntry from(CompoundNBT tag) {
        return new BountyEntry(
                TargetType.byOrdinal(tag.func_74762_e("TargetType")),
                tag.func_74779_i("TargetKey"),
                tag.func_74779_i("DisplayName"),
                tag.func_74763_f("Bounty"),
                BoardType.byOrdinal(tag.func_74762_e("BoardType")),
                tag.func_74775_l("PosterData")
        );
    }

    public TargetType getTargetType() { return targetType; }
    public String getTargetKey() { return targetKey; }

    @Nullable
    public UUID getPlayerId() {
        // Only PLAYER entries parse their key as a UUID, and getBoardEntries builds those keys
        // with UUID.toString. A key that is not a UUID makes UUID.fromString throw
        // IllegalArgumentException.
        return targetType == TargetType.PLAYER ? UUID.fromString(targetKey) : null;
    }

    public String getDisplayName() { return displayName; }
    public long getBounty() { return bounty; }
    public BoardType getBoardType() { return boardType; }
    public CompoundNBT getPosterData() { return posterData; }

    public CompoundNBT write() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("TargetType", targetType.ordinal());
        tag.func_74778_a("TargetKey", targetKey);
        tag.func_74778_a("DisplayName", displayName);
        tag.func_74772_a("Bounty", bounty);
        tag.func_74768_a("BoardType", boardType.ordinal());
        // The poster tag is nested whole under PosterData, and from reads it back from the same
        // key.
        tag.func_218657_a("PosterData", posterData);
        return tag;
    }
}
