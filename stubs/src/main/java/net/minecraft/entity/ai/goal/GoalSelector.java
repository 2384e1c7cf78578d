// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.GoalSelector.
package net.minecraft.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** Holds a mob's goals by priority and runs them each tick (goals that share a flag: the lower priority number wins). */
public class GoalSelector {
    private final List<PrioritizedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, PrioritizedGoal> flagGoals = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public void func_75776_a(int priority, Goal goal) {
        this.goals.add(new PrioritizedGoal(priority, goal));
        // Sorted by priority here; the game keeps insertion order, so goals may start in another
        // order within a tick.
        this.goals.sort(Comparator.comparingInt(PrioritizedGoal::func_220771_h));
    }

    public void func_85156_a(Goal goal) {
        for (PrioritizedGoal prioritized : new ArrayList<>(this.goals)) {
            if (prioritized.func_220772_j() == goal) {
                if (prioritized.func_220773_g()) prioritized.func_75251_c();
                this.goals.remove(prioritized);
            }
        }
        this.flagGoals.values().removeIf(prioritized -> prioritized.func_220772_j() == goal);
    }

    public void func_75774_a() {
        for (PrioritizedGoal goal : new ArrayList<>(this.goals)) {
            if (goal.func_220773_g() && (this.blocked(goal) || !goal.func_75253_b())) {
                goal.func_75251_c();
            }
        }
        this.flagGoals.values().removeIf(goal -> !goal.func_220773_g());
        for (PrioritizedGoal goal : new ArrayList<>(this.goals)) {
            if (!goal.func_220773_g() && !this.blocked(goal) && this.canTakeFlags(goal) && goal.func_75250_a()) {
                for (Goal.Flag flag : goal.func_220683_h()) {
                    PrioritizedGoal previous = this.flagGoals.get(flag);
                    if (previous != null && previous != goal) previous.func_75251_c();
                    this.flagGoals.put(flag, goal);
                }
                goal.func_75249_e();
            }
        }
        for (PrioritizedGoal goal : new ArrayList<>(this.goals)) {
            if (goal.func_220773_g()) goal.func_75246_d();
        }
    }

    private boolean blocked(PrioritizedGoal goal) {
        for (Goal.Flag flag : goal.func_220683_h()) if (this.disabledFlags.contains(flag)) return true;
        return false;
    }

    private boolean canTakeFlags(PrioritizedGoal goal) {
        for (Goal.Flag flag : goal.func_220683_h()) {
            PrioritizedGoal holder = this.flagGoals.get(flag);
            if (holder != null && holder.func_220773_g()
                    && (holder.func_220771_h() <= goal.func_220771_h() || !holder.func_220685_C_())) return false;
        }
        return true;
    }

    public Stream<PrioritizedGoal> func_220888_c() {
        return new ArrayList<>(this.goals).stream();
    }

    public Stream<PrioritizedGoal> func_220887_d() {
        return this.func_220888_c().filter(PrioritizedGoal::func_220773_g);
    }

    public void func_220880_a(Goal.Flag flag) { this.disabledFlags.add(flag); }

    public void func_220886_b(Goal.Flag flag) { this.disabledFlags.remove(flag); }
}
