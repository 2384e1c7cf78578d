// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.NumberNBT.
package net.minecraft.nbt;

public abstract class NumberNBT implements INBT {
    public abstract long func_150291_c();

    public abstract int func_150287_d();

    public abstract short func_150289_e();

    public abstract byte func_150290_f();

    public abstract double func_150286_g();

    public abstract float func_150288_h();

    public abstract Number func_209908_j();

    @Override
    public boolean equals(Object other) {
        // Compares boxed values, so NaN matches NaN and 0.0 differs from -0.0, unlike the game's
        // == on the primitive.
        return other != null && other.getClass() == getClass() && ((NumberNBT) other).func_209908_j().equals(func_209908_j());
    }

    @Override
    public int hashCode() {
        return func_209908_j().hashCode();
    }
}
