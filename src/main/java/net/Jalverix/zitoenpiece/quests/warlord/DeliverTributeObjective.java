package net.Jalverix.zitoenpiece.quests.warlord;

import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;

/**
 * Single-step objective for the tribute task. It is never progressed on its
 * own: WarlordTaskHelper.tryHandInTribute deducts the Belly and then marks it
 * complete.
 */
public class DeliverTributeObjective extends Objective {

    /**
     * Max progress is 1, so one setProgress to the maximum finishes the objective.
     */
    public DeliverTributeObjective(String title) {
        super(title);
        this.setMaxProgress(1D);
    }
}
