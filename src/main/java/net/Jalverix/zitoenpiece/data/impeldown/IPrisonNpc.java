package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;

/**
 * Prison state for mobs that belong to a prison cell.
 */
public interface IPrisonNpc {

    /** Cell this mob is bound to, or {@code null} if not yet assigned. */
    @Nullable
    UUID getAssignedCellId();
    void setAssignedCellId(@Nullable UUID cellId);

    /** Whether the mob is currently escaping. */
    boolean isEscaping();
    void setEscaping(boolean escaping);

    /** Position the escaping mob is heading toward. Only meaningful
     *  while {@link #isEscaping()} is true. */
    @Nullable default BlockPos getEscapeTarget() { return null; }
    /**
     * The default ignores the target, so getEscapeTarget stays null unless both methods are
     * overridden.
     */
    default void setEscapeTarget(@Nullable BlockPos target) {}

    /** Notable inmate flag; {@code false} by default. */
    default boolean isNotable() { return false; }
}
