// Stand-in for Forge 1.16.5: net.minecraftforge.common.util.NonNullPredicate.
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface NonNullPredicate<T> {
    boolean test(@Nonnull T t);
}
