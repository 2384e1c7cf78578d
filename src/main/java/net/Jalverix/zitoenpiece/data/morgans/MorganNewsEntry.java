/*
 * Holds one recorded player action for a news edition: player id and name, action type, timestamp,
 * target name and an optional photo. It can be built from a live player, from raw values or from
 * NBT. writeNBT and readNBT round-trip the fields, but null ids and strings are saved as a zero
 * UUID and empty strings. An entry that started with nulls therefore reloads with those
 * substitutes. The photo field is kept non-null by defaulting to MorganPhoto.EMPTY.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

/**
 * Represents a single entry in a Morgan News edition.
 */
public class MorganNewsEntry {

    private UUID playerId;
    private String playerName;
    private String actionType;
    private long timestamp;
    private String targetName;

    /** Attached photo. EMPTY if none. */
    private MorganPhoto photo;

    public MorganNewsEntry(PlayerEntity player, String actionType, long timestamp, String targetName) {
        // The UUID and the display name are copied as they are at construction, so a later rename
        // does not change this entry.
        this(player.func_110124_au(), player.func_200200_C_().getString(), actionType, timestamp, targetName);
    }

    /** Constructor that doesn't require a live player object. */
    public MorganNewsEntry(UUID playerId, String playerName, String actionType, long timestamp, String targetName) {
        this.photo = MorganPhoto.EMPTY;
        this.playerId = playerId;
        this.playerName = playerName;
        this.actionType = actionType;
        this.timestamp = timestamp;
        this.targetName = targetName;
    }

    public MorganNewsEntry(CompoundNBT nbt) {
        this.photo = MorganPhoto.EMPTY;
        readNBT(nbt);
    }

    public CompoundNBT writeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        // The UUID is stored as two long halves, and a null id becomes the all-zero UUID.
        UUID uid = this.playerId != null ? this.playerId : new UUID(0L, 0L);
        nbt.func_74772_a("PlayerUUID_MSB", uid.getMostSignificantBits());
        nbt.func_74772_a("PlayerUUID_LSB", uid.getLeastSignificantBits());
        nbt.func_74778_a("PlayerName", this.playerName != null ? this.playerName : "");
        nbt.func_74778_a("ActionType", this.actionType != null ? this.actionType : "");
        nbt.func_74772_a("Timestamp", this.timestamp);
        nbt.func_74778_a("TargetName", this.targetName != null ? this.targetName : "");
        // The Photo tag is written only for a present photo, and readNBT treats a missing tag as
        // EMPTY.
        if (this.photo.isPresent()) nbt.func_218657_a("Photo", this.photo.save());
        return nbt;
    }

    public void readNBT(CompoundNBT nbt) {
        // Both halves must be present to rebuild the id. If either is missing, the id falls back
        // to the all-zero UUID.
        if (nbt.func_74764_b("PlayerUUID_MSB") && nbt.func_74764_b("PlayerUUID_LSB")) {
            this.playerId = new UUID(nbt.func_74763_f("PlayerUUID_MSB"), nbt.func_74763_f("PlayerUUID_LSB"));
        } else {
            this.playerId = new UUID(0L, 0L);
        }
        // A missing string key reads as an empty string, and a missing Timestamp reads as 0.
        this.playerName = nbt.func_74779_i("PlayerName");
        this.actionType = nbt.func_74779_i("ActionType");
        this.timestamp = nbt.func_74763_f("Timestamp");
        this.targetName = nbt.func_74779_i("TargetName");
        this.photo = nbt.func_74764_b("Photo")
                ? MorganPhoto.load(nbt.func_74775_l("Photo"))
                : MorganPhoto.EMPTY;
    }

    public UUID getPlayerId() { return playerId; }
    public String getPlayerName() { return playerName; }
    public String getActionType() { return actionType; }
    public long getTimestamp() { return timestamp; }
    public String getTargetName() { return targetName; }

    public MorganPhoto getPhoto() { return photo; }
    /**
     * A null argument is stored as EMPTY, so getPhoto never returns null.
     */
    public void setPhoto(MorganPhoto photo) { this.photo = photo != null ? photo : MorganPhoto.EMPTY; }
}
