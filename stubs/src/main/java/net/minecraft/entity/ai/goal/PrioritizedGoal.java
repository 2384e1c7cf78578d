// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.PrioritizedGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

/**
 * Unlike the game's class, this stub does not base equals and hashCode on the wrapped goal, so two
 * wrappers of one goal differ.
 */
public class PrioritizedGoal extends Goal {
    private final Goal inner;
    private final int priority;
    private boolean running;

    public PrioritizedGoal(int priority, Goal inner) {
        this.priority = priority;
        this.inner = inner;
    }

    @Override
    public boolean func_75250_a() { return this.inner.func_75250_a(); }
    @Override
    public boolean func_75253_b() { return this.inner.func_75253_b(); }
    @Override
    public boolean func_220685_C_() { return this.inner.func_220685_C_(); }
    @Override
    public void func_75249_e() {
        if (!this.running) {
            this.running = true;
            this.inner.func_75249_e();
        }
    }
    @Override
    public void func_75251_c() {
        if (this.running) {
            this.running = false;
            this.inner.func_75251_c();
        }
    }
    @Override
    public void func_75246_d() { this.inner.func_75246_d(); }
    @Override
    public EnumSet<Flag> func_220683_h() { return this.inner.func_220683_h(); }
    public boolean func_220773_g() { return this.running; }
    public int func_220771_h() { return this.priority; }
    public Goal func_220772_j() { return this.inner; }
}
