// Stand-in for Minecraft 1.16.5: net.minecraft.util.registry.DynamicRegistries.
package net.minecraft.util.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.RegistryKey;

/** The registries a server loads with its worlds (biomes, template pools, ...), made empty on first use. */
public class DynamicRegistries {
    private final Map<RegistryKey<?>, MutableRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <E> MutableRegistry<E> func_243612_b(RegistryKey<? extends Registry<E>> registryKey) {
        return (MutableRegistry<E>) registries.computeIfAbsent(registryKey, key -> {
            MutableRegistry<E> registry = new MutableRegistry<>(registryKey);
            // The biomes a server loads are those of the game's biome registry.
            if (registryKey.equals(Registry.field_239720_u_)) {
                for (net.minecraft.world.biome.Biome biome : net.minecraftforge.registries.ForgeRegistries.BIOMES) {
                    registry.func_218381_a(RegistryKey.func_240903_a_(registryKey, biome.getRegistryName()), (E) biome);
                }
            }
            // The template pools a server loads hold the game's village house pools, one plain house piece each.
            if (registryKey.equals(Registry.field_243555_ax)) {
                for (String type : new String[] {"plains", "desert", "savanna", "snowy", "taiga"}) {
                    String houses = "minecraft:village/" + type + "/houses";
                    net.minecraft.world.gen.feature.jigsaw.JigsawPiece house = net.minecraft.world.gen.feature.jigsaw.JigsawPiece
                            .func_242849_a(houses + "/" + type + "_small_house_1").apply(net.minecraft.world.gen.feature.jigsaw.JigsawPattern.PlacementBehaviour.RIGID);
                    registry.func_218381_a(RegistryKey.func_240903_a_(registryKey, new net.minecraft.util.ResourceLocation(houses)),
                            (E) new net.minecraft.world.gen.feature.jigsaw.JigsawPattern(java.util.Collections.singletonList(com.mojang.datafixers.util.Pair.of(house, 1))));
                }
            }
            return registry;
        });
    }

    public static class Impl extends DynamicRegistries {
    }
}
