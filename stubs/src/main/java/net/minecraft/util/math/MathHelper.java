// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.MathHelper.
package net.minecraft.util.math;

import java.util.Random;

public class MathHelper {
    public static final float field_180189_a = (float) Math.sqrt(2.0D);

    public static float func_76126_a(float value) {
        // Exact Math.sin, unlike Minecraft, which reads the sine from a precomputed table, so
        // results can differ slightly in the last digits.
        return (float) Math.sin(value);
    }

    public static float func_76134_b(float value) {
        // Exact Math.cos too, while Minecraft reads the same sine table at a quarter-turn offset,
        // so values can differ slightly.
        return (float) Math.cos(value);
    }

    public static float func_76129_c(float value) {
        return (float) Math.sqrt(value);
    }

    public static float func_76133_a(double value) {
        return (float) Math.sqrt(value);
    }

    public static int func_76141_d(float value) {
        int i = (int) value;
        return value < (float) i ? i - 1 : i;
    }

    public static int func_76128_c(double value) {
        int i = (int) value;
        return value < (double) i ? i - 1 : i;
    }

    public static long func_76124_d(double value) {
        long i = (long) value;
        return value < (double) i ? i - 1L : i;
    }

    public static float func_76135_e(float value) {
        return Math.abs(value);
    }

    public static int func_76130_a(int value) {
        return Math.abs(value);
    }

    public static int func_76123_f(float value) {
        int i = (int) value;
        return value > (float) i ? i + 1 : i;
    }

    public static int func_76143_f(double value) {
        int i = (int) value;
        return value > (double) i ? i + 1 : i;
    }

    public static int func_76125_a(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double func_151237_a(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static long func_226163_a_(long value, long min, long max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Clamped linear interpolation from lower to upper. */
    public static double func_151238_b(double lower, double upper, double slide) {
        if (slide < 0.0D) {
            return lower;
        }
        return slide > 1.0D ? upper : func_219803_d(slide, lower, upper);
    }

    public static double func_76132_a(double first, double second) {
        return Math.max(Math.abs(first), Math.abs(second));
    }

    public static int func_76136_a(Random random, int min, int max) {
        return min >= max ? min : random.nextInt(max - min + 1) + min;
    }

    public static float func_151240_a(Random random, float min, float max) {
        return min >= max ? min : random.nextFloat() * (max - min) + min;
    }

    public static double func_82716_a(Random random, double min, double max) {
        return min >= max ? min : random.nextDouble() * (max - min) + min;
    }

    /** The angle in degrees wrapped to -180..180. */
    public static float func_76142_g(float value) {
        float angle = value % 360.0F;
        if (angle >= 180.0F) {
            angle -= 360.0F;
        }
        if (angle < -180.0F) {
            angle += 360.0F;
        }
        return angle;
    }

    public static double func_76138_g(double value) {
        double angle = value % 360.0D;
        if (angle >= 180.0D) {
            angle -= 360.0D;
        }
        if (angle < -180.0D) {
            angle += 360.0D;
        }
        return angle;
    }

    public static int func_188209_b(int value) {
        int angle = value % 360;
        if (angle >= 180) {
            angle -= 360;
        }
        if (angle < -180) {
            angle += 360;
        }
        return angle;
    }

    /** The difference between two angles in degrees, wrapped to -180..180. */
    public static float func_203302_c(float first, float second) {
        return func_76142_g(second - first);
    }

    public static float func_219799_g(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double func_219803_d(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static double func_181159_b(double y, double x) {
        // Plain Math.atan2, unlike Minecraft, which computes its own table-based approximation, so
        // angles may differ slightly in the last digits.
        return Math.atan2(y, x);
    }

    public static float func_219805_h(float delta, float start, float end) {
        return start + delta * func_76142_g(end - start);
    }

    public static int func_154354_b(int value, int interval) {
        if (interval == 0) {
            return 0;
        }
        if (value == 0) {
            return interval;
        }
        if (value < 0) {
            interval *= -1;
        }
        int remainder = value % interval;
        return remainder == 0 ? value : value + interval - remainder;
    }

    public static float func_226164_h_(float value) {
        return value * value;
    }

    public static int func_180183_b(float red, float green, float blue) {
        return func_76141_d(red * 255.0F) << 16 | func_76141_d(green * 255.0F) << 8 | func_76141_d(blue * 255.0F);
    }
}
