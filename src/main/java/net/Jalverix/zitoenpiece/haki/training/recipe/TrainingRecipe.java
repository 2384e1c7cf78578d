/*
 * Holds a fixed, ordered list of training tasks. Tasks are added through the Builder in call
 * order, and build turns them into a read-only list.
 */
package net.Jalverix.zitoenpiece.haki.training.recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* ─── recipe container ──────────────────────────────────────────────── */
public final class TrainingRecipe {

    public final List<TrainingTask> tasks;

    private TrainingRecipe(List<TrainingTask> tasks) {
        // The list is copied before it is wrapped, so later add calls on the same Builder do not
        // change a recipe that was already built.
        this.tasks = Collections.unmodifiableList(new ArrayList<>(tasks));
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final List<TrainingTask> tasks = new ArrayList<>();
        public Builder add(TrainingTask task) { tasks.add(task); return this; }
        public TrainingRecipe build()         { return new TrainingRecipe(tasks); }
    }
}
