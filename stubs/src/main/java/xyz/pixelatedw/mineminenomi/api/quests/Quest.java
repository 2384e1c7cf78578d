// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.quests.Quest.
package xyz.pixelatedw.mineminenomi.api.quests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;

/** A player's quest: objectives to complete, and what happens when it starts and completes. */
public class Quest {
    private final QuestId<?> core;
    private final List<Objective> objectives = new ArrayList<>();
    protected IStarting onStartEvent = player -> true;
    protected ICompleting onCompleteEvent = player -> true;

    public Quest(QuestId<?> core) {
        this.core = core;
    }

    public QuestId<?> getCore() {
        return this.core;
    }

    public void addObjectives(Objective... objectives) {
        this.objectives.addAll(Arrays.asList(objectives));
    }

    public List<Objective> getObjectives() {
        return new ArrayList<>(this.objectives);
    }

    public boolean isComplete() {
        for (Objective objective : this.objectives) {
            if (!objective.isComplete()) {
                return false;
            }
        }
        return true;
    }

    public boolean triggerStartEvent(PlayerEntity player) {
        return this.onStartEvent == null || this.onStartEvent.check(player);
    }

    public boolean triggerCompleteEvent(PlayerEntity player) {
        return this.onCompleteEvent == null || this.onCompleteEvent.check(player);
    }

    @FunctionalInterface
    public interface IStarting {
        boolean check(PlayerEntity player);
    }

    @FunctionalInterface
    public interface ICompleting {
        boolean check(PlayerEntity player);
    }
}
