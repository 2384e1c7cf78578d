/*
 * Checks that the English language file and the mod's code agree both ways. Every key that the
 * mod's registries, key bindings, creative tab and fixed GUI strings produce must have a line.
 * Every line in the file must be one of those keys or a pirate-status key.
 */
package net.Jalverix.zitoenpiece.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.piratestatus.PirateStatus;
import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.EntityType;
import net.minecraft.util.text.LanguageMap;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;
import net.minecraftforge.registries.IForgeRegistry;

class LangFileTest {

    /**
     * Adds the key the given function derives from each entry, keeping only entries registered
     * under the zitoenpiece namespace.
     */
    private static <V extends ForgeRegistryEntry<V>> void ours(IForgeRegistry<V> registry, Function<V, String> key, Set<String> keys) {
        for (V entry : registry) {
            if (entry.getRegistryName().func_110624_b().equals("zitoenpiece")) keys.add(key.apply(entry));
        }
    }

    @Test
    void everyKeyTheModRegistersOrBuildsHasALineAndNoLineIsUnused() throws Exception {
        Game.console();
        // Sorted, so missing keys are reported in a stable order, and a key produced twice counts
        // once.
        Set<String> keys = new TreeSet<>();
        ours(ForgeRegistries.ITEMS, item -> item.func_77658_a(), keys);
        ours(ForgeRegistries.BLOCKS, block -> block.func_149739_a(), keys);
        ours(ForgeRegistries.POTIONS, effect -> effect.func_76393_a(), keys);
        ours(ForgeRegistries.ATTRIBUTES, attribute -> attribute.func_233754_c_(), keys);
        // Entity types give their key through their display name, cast to a translation component;
        // this assumes each of the mod's types builds its name that way.
        for (EntityType<?> type : ForgeRegistries.ENTITIES) {
            if (type.getRegistryName().func_110624_b().equals("zitoenpiece")) {
                keys.add(((TranslationTextComponent) type.func_212546_e()).func_150268_i());
            }
        }
        for (ProfessionId profession : ModProfessions.PROFESSIONS_REGISTRY) {
            keys.add("profession.zitoenpiece." + profession.getRegistryName().func_110623_a());
        }
        // Each binding adds two keys, so both of its texts must have a line.
        for (KeyBinding binding : ClientRegistry.getKeyBindings()) {
            keys.add(binding.func_151464_g());
            keys.add(binding.func_151466_e());
        }
        // Keys built in code rather than read from a registry are added by hand.
        keys.add("itemGroup." + ModItemGroup.MAIN.func_200300_c());
        keys.add("gui.zitoenpiece.confirm");
        keys.add("gui.zitoenpiece.cancel");
        keys.add("gui.zitoenpiece.profession");

        LanguageMap language = LanguageMap.func_74808_a();
        for (String key : keys) {
            assertTrue(language.func_230506_b_(key), "no line for " + key);
        }
        // Pirate statuses are checked by their result instead: a name that still starts with its
        // key prefix was not translated.
        for (PirateStatus status : PirateStatus.values()) {
            assertTrue(!status.getLocalizedName().startsWith("pirate_status."), status.getLocalizedName());
        }

        Set<String> lines = new HashSet<>();
        // Reads the raw file and collects only its keys; the texts are ignored.
        try (InputStream file = LangFileTest.class.getClassLoader().getResourceAsStream("assets/zitoenpiece/lang/en_us.json")) {
            LanguageMap.func_240593_a_(file, (key, text) -> lines.add(key));
        }
        lines.removeAll(keys);
        // Pirate-status lines are dropped here because they were checked through getLocalizedName
        // rather than collected as keys.
        lines.removeIf(key -> key.startsWith("pirate_status.zitoenpiece."));
        assertEquals(new HashSet<>(), lines, "lines no code uses");
    }
}
