package net.Jalverix.zitoenpiece.worldevent.colosseum;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.GameType;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Pre-event snapshot for a single colosseum participant.
 * Captures original position, rotation, gamemode, and dimension.
 * Tracks elimination status and match win count during the event.
 * Serializable to NBT for crash recovery.
 */
public class ColosseumParticipant {

    /**
     * Identity is fixed at construction; the snapshot fields below can be overwritten by
     * updateSnapshot.
     */
    private final UUID playerUUID;
    private final String playerName;

    // Original positional snapshot
    private Vector3d originalPosition;
    private float originalYaw;
    private float originalPitch;
    private GameType originalGameMode;
    private RegistryKey<World> originalDimension;

    // Event state
    private boolean eliminated = false;
    /**
     * Set only by restore or setRestored; nothing here stops restore from running twice.
     */
    private boolean restored = false;
    private int matchesWon = 0;

    /**
     * The snapshot is taken here, so the participant must be created before the player is moved
     * into the arena.
     */
    public ColosseumParticipant(ServerPlayerEntity player) {
        this.playerUUID = player.func_110124_au();
        this.playerName = player.func_200200_C_().getString();
        updateSnapshot(player);
    }

    /**
     * Update position snapshot from the player's current state.
     */
    public void updateSnapshot(ServerPlayerEntity player) {
        // Calling this after the player has entered the arena would replace the return point with
        // the arena location.
        this.originalPosition = player.func_213303_ch();
        this.originalYaw = player.field_70177_z;
        this.originalPitch = player.field_70125_A;
        this.originalGameMode = player.field_71134_c.func_73081_b();
        this.originalDimension = player.field_70170_p.func_234923_W_();
    }

    /**
     * Restore participant to their pre-event state.
     * Teleports to original position in original dimension with original gamemode.
     */
    public void restore(ServerPlayerEntity player, MinecraftServer server) {
        ServerWorld targetWorld = server.func_71218_a(originalDimension);
        if (targetWorld == null) {
            // Fallback to overworld if original dimension is unavailable
            targetWorld = server.func_241755_D_();
        }

        // Set gamemode first, then teleport
        player.func_71033_a(originalGameMode);
        player.func_200619_a(targetWorld, originalPosition.field_72450_a, originalPosition.field_72448_b, originalPosition.field_72449_c, originalYaw, originalPitch);
        this.restored = true;
    }

    /**
     * Write snapshot data to NBT for crash recovery persistence.
     */
    public CompoundNBT writeRestoreNBT() {
        // The tag holds only the snapshot (X, Y, Z, Yaw, Pitch, GameMode, Dimension); UUID, name,
        // elimination and wins are not written, so callers key the tag by UUID.
        CompoundNBT tag = new CompoundNBT();
        tag.func_74780_a("X", originalPosition.field_72450_a);
        tag.func_74780_a("Y", originalPosition.field_72448_b);
        tag.func_74780_a("Z", originalPosition.field_72449_c);
        tag.func_74776_a("Yaw", originalYaw);
        tag.func_74776_a("Pitch", originalPitch);
        // The game mode is stored as its numeric id, not as a name.
        tag.func_74768_a("GameMode", originalGameMode.func_77148_a());
        tag.func_74778_a("Dimension", originalDimension.func_240901_a_().toString());
        return tag;
    }

    // Getters
    public UUID getPlayerUUID() { return playerUUID; }
    public String getPlayerName() { return playerName; }
    public Vector3d getOriginalPosition() { return originalPosition; }
    public float getOriginalYaw() { return originalYaw; }
    public float getOriginalPitch() { return originalPitch; }
    public GameType getOriginalGameMode() { return originalGameMode; }
    public RegistryKey<World> getOriginalDimension() { return originalDimension; }

    public boolean isEliminated() { return eliminated; }
    public void setEliminated(boolean eliminated) { this.eliminated = eliminated; }

    public boolean isRestored() { return restored; }
    public void setRestored(boolean restored) { this.restored = restored; }

    public int getMatchesWon() { return matchesWon; }
    /**
     * No upper bound; counts one per call.
     */
    public void addWin() { this.matchesWon++; }
}
