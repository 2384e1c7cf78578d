// Stand-in for Minecraft 1.16.5: net.minecraft.util.registry.Registry.
package net.minecraft.util.registry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.item.Item;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.feature.jigsaw.JigsawPattern;
import net.minecraftforge.registries.ForgeRegistries;

/** Named entries of one kind, in registration order. */
public class Registry<T> implements Iterable<T> {
    public static final RegistryKey<Registry<World>> field_239699_ae_ = RegistryKey.func_240904_a_(new ResourceLocation("dimension"));
    public static final RegistryKey<Registry<Biome>> field_239720_u_ = RegistryKey.func_240904_a_(new ResourceLocation("worldgen/biome"));
    public static final RegistryKey<Registry<JigsawPattern>> field_243555_ax = RegistryKey.func_240904_a_(new ResourceLocation("worldgen/template_pool"));
    public static final RegistryKey<Registry<Item>> field_239714_o_ = RegistryKey.func_240904_a_(new ResourceLocation("item"));

    /**
     * The game's item registry is a defaulted registry that answers the air item for an unknown
     * name, but here it is a ForgeBackedRegistry whose lookups by an unknown name give null.
     */
    public static final MutableRegistry<Item> field_212630_s = new ForgeBackedRegistry<>(field_239714_o_, () -> ForgeRegistries.ITEMS);

    private final RegistryKey<? extends Registry<T>> registryKey;
    protected final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
    protected final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(RegistryKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
    }

    public RegistryKey<? extends Registry<T>> func_243578_f() {
        return registryKey;
    }

    /** The name of the entry, or null. */
    public ResourceLocation func_177774_c(T value) {
        return byValue.get(value);
    }

    public Optional<RegistryKey<T>> func_230519_c_(T value) {
        ResourceLocation name = byValue.get(value);
        return name == null ? Optional.empty() : Optional.of(RegistryKey.func_240903_a_(registryKey, name));
    }

    /** The entry with the name, or null. */
    public T func_82594_a(ResourceLocation name) {
        return byName.get(name);
    }

    public Optional<T> func_241873_b(ResourceLocation name) {
        return Optional.ofNullable(byName.get(name));
    }

    /** The entry with the key, or null. */
    public T func_230516_a_(RegistryKey<T> key) {
        return key == null ? null : byName.get(key.func_240901_a_());
    }

    public T func_243576_d(RegistryKey<T> key) {
        T value = func_230516_a_(key);
        if (value == null) {
            throw new IllegalStateException("Missing: " + key);
        }
        return value;
    }

    public Set<ResourceLocation> func_148742_b() {
        return byName.keySet();
    }

    public boolean func_212607_c(ResourceLocation name) {
        return byName.containsKey(name);
    }

    @Override
    public Iterator<T> iterator() {
        return byName.values().iterator();
    }

    /** Adds an entry to a registry; returns the entry. */
    public static <V, T extends V> T func_218322_a(Registry<V> registry, ResourceLocation name, T value) {
        registry.byName.put(name, value);
        registry.byValue.put(value, name);
        return value;
    }

    public static <V, T extends V> T func_218325_a(Registry<V> registry, String name, T value) {
        return func_218322_a(registry, new ResourceLocation(name), value);
    }

    @Override
    public String toString() {
        return "Registry[" + registryKey.func_240901_a_() + "]";
    }
}
