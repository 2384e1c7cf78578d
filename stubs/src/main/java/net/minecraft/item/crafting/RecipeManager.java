// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.RecipeManager, the server's recipes from the data files.
package net.minecraft.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The recipes by id. {@link #load()} reads every {@code data/<namespace>/recipes/<path>.json} in the loaded mods' files,
 * as the game's data packs do: the serializer named by its {@code "type"} makes the recipe {@code <namespace>:<path>}.
 */
public class RecipeManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<ResourceLocation, IRecipe<?>> recipes = new LinkedHashMap<>();

    public void load() {
        this.recipes.clear();
        for (ModFileInfo file : FMLLoader.getLoadingModList().getModFiles()) {
            Path root = file.getLocation();
            try {
                if (Files.isDirectory(root)) {
                    this.read(root);
                } else if (Files.isRegularFile(root)) {
                    try (FileSystem jar = FileSystems.newFileSystem(root, (ClassLoader) null)) {
                        this.read(jar.getPath("/"));
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Couldn't read the recipes of {}", file.getModId(), e);
            }
        }
    }

    private void read(Path root) throws IOException {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(data)) {
            for (Path namespace : namespaces) {
                Path folder = namespace.resolve("recipes");
                if (!Files.isDirectory(folder)) continue;
                List<Path> files;
                try (Stream<Path> walk = Files.walk(folder)) {
                    files = walk.filter(p -> p.toString().endsWith(".json")).sorted().collect(Collectors.toList());
                }
                for (Path file : files) {
                    String path = folder.relativize(file).toString().replace('\\', '/');
                    ResourceLocation id = new ResourceLocation(namespace.getFileName().toString().replace("/", ""),
                            path.substring(0, path.length() - ".json".length()));
                    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        // Every file goes straight to deserialize: Forge's "conditions" key is
                        // never read here, so a recipe the game would skip for unmet conditions is
                        // loaded, or fails with a logged error.
                        this.recipes.put(id, deserialize(id, new JsonParser().parse(reader).getAsJsonObject()));
                    } catch (RuntimeException e) {
                        LOGGER.error("Parsing error loading recipe {}", id, e);
                    }
                }
            }
        }
    }

    /** The recipe the serializer named by the JSON's type makes. */
    public static IRecipe<?> deserialize(ResourceLocation id, JsonObject json) {
        // A missing "type" fails here with a NullPointerException and an unregistered one with
        // IllegalArgumentException, where the game throws JsonSyntaxException for both; all are
        // runtime exceptions, so read's catch logs each one and goes on to the next file.
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        if (!ForgeRegistries.RECIPE_SERIALIZERS.containsKey(type)) {
            throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
        }
        return ForgeRegistries.RECIPE_SERIALIZERS.getValue(type).func_199425_a(id, json);
    }

    /** getRecipe: the recipe with this id. */
    public Optional<? extends IRecipe<?>> func_215367_a(ResourceLocation id) {
        return Optional.ofNullable(this.recipes.get(id));
    }

    /** getRecipe: the first recipe of the type that matches what the inventory holds. */
    @SuppressWarnings("unchecked")
    public <C extends IInventory, T extends IRecipe<C>> Optional<T> func_215371_a(IRecipeType<T> type, C inventory, World world) {
        for (IRecipe<?> recipe : this.recipes.values()) {
            if (recipe.func_222127_g() == type && ((IRecipe<C>) recipe).func_77569_a(inventory, world)) {
                return Optional.of((T) recipe);
            }
        }
        return Optional.empty();
    }
}
