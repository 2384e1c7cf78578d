// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.Goal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

public class Goal {
    private final EnumSet<Flag> mutexFlags = EnumSet.noneOf(Flag.class);

    /**
     * A plain false here; in the game this method is abstract.
     */
    public boolean func_75250_a() { return false; }
    public boolean func_75253_b() { return this.func_75250_a(); }
    public boolean func_220685_C_() { return true; }
    public void func_75249_e() { }
    public void func_75251_c() { }
    public void func_75246_d() { }
    public void func_220684_a(EnumSet<Flag> flags) {
        this.mutexFlags.clear();
        this.mutexFlags.addAll(flags);
    }
    public EnumSet<Flag> func_220683_h() { return this.mutexFlags; }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
