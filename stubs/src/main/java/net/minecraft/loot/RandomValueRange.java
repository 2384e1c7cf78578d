// Stand-in for Minecraft 1.16.5: net.minecraft.loot.RandomValueRange.
package net.minecraft.loot;
import java.util.Random;

public class RandomValueRange {
    private final float min;
    private final float max;

    public RandomValueRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public RandomValueRange(float value) {
        this(value, value);
    }

    public float func_186509_a() {
        return min;
    }

    public float func_186512_b() {
        return max;
    }

    public int func_186511_a(Random random) {
        int low = (int) Math.floor(min);
        int high = (int) Math.floor(max);
        return high <= low ? low : low + random.nextInt(high - low + 1);
    }
}
