// Stand-in host part of Forge's object holders: work that fills RegistryObjects and @ObjectHolder fields.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class RegistryHolders {
    private static final List<TypeHolder> TYPE_HOLDERS = new ArrayList<>();

    private RegistryHolders() {
    }

    /** Runs the update each time the registry's holders are filled. */
    public static void track(IForgeRegistry<?> registry, Runnable update) {
        ((ForgeRegistry<?>) registry).addHolderUpdate(update);
    }

    /** Runs the update with the registry of this type (or a supertype) each time that registry's holders are filled. */
    public static synchronized void trackByType(Class<?> type, Consumer<IForgeRegistry<?>> update) {
        TYPE_HOLDERS.add(new TypeHolder(type, update));
    }

    static void updateByType(ForgeRegistry<?> registry) {
        List<TypeHolder> holders;
        synchronized (RegistryHolders.class) {
            holders = new ArrayList<>(TYPE_HOLDERS);
        }
        for (TypeHolder holder : holders) {
            if (registry.getRegistrySuperType().isAssignableFrom(holder.type)) {
                holder.update.accept(registry);
            }
        }
    }

    private static final class TypeHolder {
        final Class<?> type;
        final Consumer<IForgeRegistry<?>> update;

        TypeHolder(Class<?> type, Consumer<IForgeRegistry<?>> update) {
            this.type = type;
            this.update = update;
        }
    }
}
