// Stand-in for Minecraft 1.16.5: net.minecraft.util.Util.
package net.minecraft.util;

import java.util.UUID;
import java.util.function.Consumer;

public class Util {
    /** The all-zero UUID, used as "no sender". */
    public static final UUID field_240973_b_ = new UUID(0L, 0L);

    /** Milliseconds from a monotonic clock. */
    public static long func_211177_b() {
        return System.nanoTime() / 1000000L;
    }

    /** Nanoseconds from a monotonic clock. */
    public static long func_211178_c() {
        return System.nanoTime();
    }

    /** Runs the initializer on the object and returns it. */
    public static <T> T func_200696_a(T object, Consumer<T> initializer) {
        initializer.accept(object);
        return object;
    }
}
