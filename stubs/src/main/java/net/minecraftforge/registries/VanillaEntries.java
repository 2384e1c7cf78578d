// Stand-in host part of Forge's registries: the game's own entries, put into the Forge registries by name.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import net.minecraft.block.Blocks;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.Items;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraftforge.common.ForgeHooks;

/**
 * The game's blocks, items, effects, attributes, entity types, sounds and menus are in the Forge registries before
 * any mod registers its own, so that a look-up by name ({@code ForgeRegistries.ITEMS.getValue(...)}) finds them;
 * the game's living entity types get their attribute sets in Forge's map before the attribute events. The loader
 * calls {@link #register()} as it starts loading; it runs once.
 */
public final class VanillaEntries {
    private static boolean registered;

    private VanillaEntries() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        registerAll(ForgeRegistries.BLOCKS, Blocks.byName().values());
        registerAll(ForgeRegistries.ITEMS, Items.byName().values());
        registerAll(ForgeRegistries.POTIONS, Effects.byName().values());
        registerAll(ForgeRegistries.ATTRIBUTES, Attributes.byName().values());
        registerAll(ForgeRegistries.ENTITIES, EntityType.vanillaTypes());
        registerConstants(ForgeRegistries.CONTAINERS, ContainerType.class, ContainerType.class);
        registerAll(ForgeRegistries.BIOMES, net.minecraft.world.biome.BiomeRegistry.byName().values());
        registerOne(ForgeRegistries.RECIPE_SERIALIZERS, net.minecraft.item.crafting.IRecipeSerializer.field_222158_b);
        registerOne(ForgeRegistries.STRUCTURE_FEATURES, net.minecraft.world.gen.feature.structure.Structure.field_236381_q_);
        for (SoundEvent sound : constants(SoundEvents.class, SoundEvent.class)) {
            if (sound.getRegistryName() == null) {
                sound.setRegistryName(sound.func_187503_a());
            }
            registerOne(ForgeRegistries.SOUND_EVENTS, sound);
        }
        for (Map.Entry<EntityType<? extends LivingEntity>, AttributeModifierMap> entry
                : GlobalEntityTypeAttributes.vanillaAttributes().entrySet()) {
            ForgeHooks.putDefaultAttributes(entry.getKey(), entry.getValue());
        }
    }

    private static <V> void registerAll(IForgeRegistry<V> registry, Iterable<? extends V> entries) {
        for (V entry : entries) {
            registerOne(registry, entry);
        }
    }

    @SuppressWarnings("unchecked")
    private static <V> void registerConstants(IForgeRegistry<V> registry, Class<?> holder, Class<?> type) {
        for (Object entry : constants(holder, type)) {
            if (((IForgeRegistryEntry<?>) entry).getRegistryName() != null) {
                registerOne(registry, (V) entry);
            }
        }
    }

    /** An entry goes in under its name unless that name is taken already. */
    private static <V> void registerOne(IForgeRegistry<V> registry, V entry) {
        if (!registry.containsKey(((IForgeRegistryEntry<?>) entry).getRegistryName())) {
            registry.register(entry);
        }
    }

    /** The values of the public static final fields of this type in the holder class. */
    @SuppressWarnings("unchecked")
    private static <T> java.util.List<T> constants(Class<?> holder, Class<T> type) {
        java.util.List<T> values = new java.util.ArrayList<>();
        for (Field field : holder.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
                    && type.isAssignableFrom(field.getType())) {
                try {
                    Object value = field.get(null);
                    if (value != null) {
                        values.add((T) value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read " + holder.getName() + "." + field.getName(), e);
                }
            }
        }
        return values;
    }
}
