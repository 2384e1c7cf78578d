/*
 * Forge events that carry a prisoner and the cell concerned by a boundary change. Escalated adds
 * the tier reached, and Returned the tier held before coming back; MagellanResponder reacts to
 * both when that tier is 3 or above.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.eventbus.api.Event;

public abstract class PrisonerBoundaryEvent extends Event {

    private final ServerPlayerEntity player;
    private final Cell cell;

    protected PrisonerBoundaryEvent(ServerPlayerEntity player, Cell cell) {
        this.player = player;
        this.cell = cell;
    }

    public ServerPlayerEntity getPlayer() { return player; }
    public Cell getCell() { return cell; }

    public static class Escalated extends PrisonerBoundaryEvent {
        private final int tier;
        public Escalated(ServerPlayerEntity p, Cell c, int tier) {
            super(p, c);
            this.tier = tier;
        }
        public int getTier() { return tier; }
    }

    public static class Returned extends PrisonerBoundaryEvent {
        /**
         * The tier before returning, so a handler can still tell how far the prisoner had
         * escalated.
         */
        private final int previousTier;
        public Returned(ServerPlayerEntity p, Cell c, int previousTier) {
            super(p, c);
            this.previousTier = previousTier;
        }
        public int getPreviousTier() { return previousTier; }
    }
}
