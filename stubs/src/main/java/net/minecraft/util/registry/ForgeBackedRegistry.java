// Stand-in for Minecraft 1.16.5 with Forge: a vanilla registry view whose entries live in a Forge registry.
package net.minecraft.util.registry;

import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/** Forge makes the vanilla registries of blocks, items and the like read from its own registries. */
public class ForgeBackedRegistry<T> extends MutableRegistry<T> {
    private final Supplier<IForgeRegistry<?>> forgeRegistry;

    public ForgeBackedRegistry(RegistryKey<? extends Registry<T>> registryKey, Supplier<IForgeRegistry<?>> forgeRegistry) {
        super(registryKey);
        this.forgeRegistry = forgeRegistry;
    }

    @SuppressWarnings("unchecked")
    private IForgeRegistry<T> forge() {
        return (IForgeRegistry<T>) forgeRegistry.get();
    }

    @Override
    public ResourceLocation func_177774_c(T value) {
        return forge().getKey(value);
    }

    @Override
    public T func_82594_a(ResourceLocation name) {
        // An unknown name gives null here, while in the game Forge's registries that have a
        // default, such as items, answer that default entry (air) instead.
        return forge().containsKey(name) ? forge().getValue(name) : null;
    }

    @Override
    public Optional<T> func_241873_b(ResourceLocation name) {
        return Optional.ofNullable(func_82594_a(name));
    }

    @Override
    public T func_230516_a_(RegistryKey<T> key) {
        return key == null ? null : func_82594_a(key.func_240901_a_());
    }

    @Override
    public Optional<RegistryKey<T>> func_230519_c_(T value) {
        ResourceLocation name = func_177774_c(value);
        return name == null ? Optional.empty() : Optional.of(RegistryKey.func_240903_a_(func_243578_f(), name));
    }

    @Override
    public Set<ResourceLocation> func_148742_b() {
        return forge().getKeys();
    }

    @Override
    public boolean func_212607_c(ResourceLocation name) {
        return forge().containsKey(name);
    }

    @Override
    public Iterator<T> iterator() {
        return forge().getValues().iterator();
    }

    @Override
    public <V extends T> V func_218381_a(RegistryKey<T> key, V value) {
        throw new UnsupportedOperationException("Entries of " + func_243578_f().func_240901_a_() + " are registered through Forge");
    }
}
