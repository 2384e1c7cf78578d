/*
 * Stores one figure's position, the game time it becomes available, and its poster date, and saves
 * them to a tag. A figure is on cooldown before availableAt. It is listed only once that time is
 * reached and a position is set. Between losing its position and gaining a new one it is neither
 * listed nor necessarily on cooldown.
 */
package net.Jalverix.zitoenpiece.bounty;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;

/**
 * Persistent per-figure state: current position, the game time from which it is available, and
 * its poster date. A figure is only listed while it has a position and the game time has reached
 * its availableAt.
 */
public class FigureState {

    private final String figureId;
    private BlockPos position;
    private long availableAt;
    private String posterDate = "";

    public FigureState(String figureId) {
        this.figureId = figureId;
    }

    public static FigureState from(CompoundNBT tag) {
        FigureState state = new FigureState(tag.func_74779_i("FigureId"));
        state.availableAt = tag.func_74763_f("AvailableAt");
        state.posterDate = tag.func_74779_i("PosterDate");
        if (tag.func_74767_n("HasPosition")) {
            state.position = new BlockPos(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"));
        }
        return state;
    }

    public String getFigureId() { return figureId; }

    @Nullable
    public BlockPos getPosition() { return position; }
    public void setPosition(BlockPos position) { this.position = position; }

    public long getAvailableAt() { return availableAt; }
    public void setAvailableAt(long availableAt) { this.availableAt = availableAt; }

    public String getPosterDate() { return posterDate; }
    public void setPosterDate(String posterDate) { this.posterDate = posterDate; }

    public boolean isListed(long gameTime) {
        return position != null && gameTime >= availableAt;
    }

    /**
     * Example: availableAt 24,000 at game time 23,999 is on cooldown and not listed; at 24,000 it
     * is listed only if a position is set.
     */
    public boolean isOnCooldown(long gameTime) {
        return gameTime < availableAt;
    }

    /**
     * availableAt is kept, so a cooldown set before or after clearing still applies; the empty
     * poster date makes the poster builders fall back to today's date.
     */
    public void clearLocation() {
        this.position = null;
        this.posterDate = "";
    }

    public CompoundNBT write() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74778_a("FigureId", figureId);
        tag.func_74772_a("AvailableAt", availableAt);
        tag.func_74778_a("PosterDate", posterDate);
        // HasPosition tells from whether X, Y and Z were written; without the flag, a missing
        // position would read back as 0, 0, 0.
        if (position != null) {
            tag.func_74768_a("X", position.func_177958_n());
            tag.func_74768_a("Y", position.func_177956_o());
            tag.func_74768_a("Z", position.func_177952_p());
            tag.func_74757_a("HasPosition", true);
        } else {
            tag.func_74757_a("HasPosition", false);
        }
        return tag;
    }
}
