// Stand-in for Forge 1.16.5: net.minecraftforge.common.util.NonNullFunction.
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    @Nonnull
    R apply(@Nonnull T t);
}
